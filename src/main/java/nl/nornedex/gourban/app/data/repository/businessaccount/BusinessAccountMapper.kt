package nl.nornedex.gourban.app.data.repository.businessaccount

import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberRequestDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.JoinedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.ManagedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.RequestBusinessAccountMembershipDTO
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountMember
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountMemberRequestState
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountMemberState
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountRequestMember
import nl.nornedex.gourban.app.domain.model.businessaccount.JoinedBusinessAccount
import nl.nornedex.gourban.app.domain.model.businessaccount.ManagedBusinessAccount
import nl.nornedex.gourban.app.domain.model.businessaccount.RequestBusinessAccountMembership

fun JoinedBusinessAccountDTO.toDomain(): JoinedBusinessAccount {
    return JoinedBusinessAccount(
        code = code,
        name = name,
    )
}

fun ManagedBusinessAccountDTO.toDomain(): ManagedBusinessAccount {
    return ManagedBusinessAccount(
        id = id,
        email = email,
        billingPeriod = billingPeriod,
        city = city,
        code = code,
        country = country,
        name = name,
        paymentState = paymentState,
        phone = phone,
        postcode = postcode,
        street = street,
        vatNumber = vatNumber,
    )
}

/**
 * Flattens the nested group into code and name; a null state stays null and is not parsed.
 */
fun RequestBusinessAccountMembershipDTO.toDomain(): RequestBusinessAccountMembership {
    return RequestBusinessAccountMembership(
        id = id,
        state = state?.parseMemberRequestState(),
        direction = direction,
        code = group.code,
        name = group.name,
    )
}

/**
 * The DTO's guserId becomes userId, and the state is matched case-sensitively against
 * BusinessAccountMemberState names, giving null when none is equal.
 */
fun BusinessAccountMemberDTO.toDomain(): BusinessAccountMember {
    return BusinessAccountMember(
        userId = guserId,
        state = BusinessAccountMemberState.values().firstOrNull { it.name == state },
        code = code,
        email = email,
        firstName = firstName,
        lastName = lastName,
        phone = phone,
    )
}

/**
 * Email, phone and referral code come from the nested guser object, and the DTO's id is kept as
 * requestId.
 */
fun BusinessAccountMemberRequestDTO.toDomain(): BusinessAccountRequestMember {
    return BusinessAccountRequestMember(
        requestId = id,
        state = state?.parseMemberRequestState(),
        email = guser.email,
        phone = guser.phone,
        referralCode = guser.referralCode,
    )
}

/**
 * Does a linear search over the enum constants by exact name; unlike valueOf, a missing name
 * yields null instead of an IllegalArgumentException.
 */
fun String.parseMemberRequestState(): BusinessAccountMemberRequestState? {
    return BusinessAccountMemberRequestState.values().firstOrNull { it.name == this }
}
