package nl.nornedex.gourban.app.data.repository.user

import java.time.ZonedDateTime

import nl.nornedex.gourban.app.data.network.model.balance.BalanceChangeDTO
import nl.nornedex.gourban.app.data.network.model.packages.PackageDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PaymentSourceDTO
import nl.nornedex.gourban.app.data.network.model.subscription.SubscriptionDTO
import nl.nornedex.gourban.app.data.network.model.subscription.SubscriptionDetailsDTO
import nl.nornedex.gourban.app.data.network.model.terms.TermsAndConditionsDTO
import nl.nornedex.gourban.app.data.network.model.user.BalanceDTO
import nl.nornedex.gourban.app.data.network.model.user.CreditsDTO
import nl.nornedex.gourban.app.data.network.model.user.UserCustomPropertiesDTO
import nl.nornedex.gourban.app.data.network.model.user.UserDTO
import nl.nornedex.gourban.app.domain.model.balance.BalanceChange
import nl.nornedex.gourban.app.domain.model.balance.BalanceChangeType
import nl.nornedex.gourban.app.domain.model.packages.PackageType
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.domain.model.paymentsource.toPaymentSourceBrand
import nl.nornedex.gourban.app.domain.model.paymentsource.toPaymentSourceType
import nl.nornedex.gourban.app.domain.model.subscription.AutoRenewalState
import nl.nornedex.gourban.app.domain.model.subscription.Subscription
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionInterval
import nl.nornedex.gourban.app.domain.model.subscription.toSubscriptionLevel
import nl.nornedex.gourban.app.domain.model.terms.TermsAndConditions
import nl.nornedex.gourban.app.domain.model.user.Balance
import nl.nornedex.gourban.app.domain.model.user.Credits
import nl.nornedex.gourban.app.domain.model.user.LicenseVerificationState
import nl.nornedex.gourban.app.domain.model.user.ManualVerificationState
import nl.nornedex.gourban.app.domain.model.user.PaymentState
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.domain.model.user.UserCustomProperties
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory
import nl.nornedex.gourban.app.domain.model.vehicle.toVehicleType
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.Nationality

fun UserCustomProperties.toDTO() = UserCustomPropertiesDTO(
    insurance = insurance,
    acceptTermsAndConditions = acceptTermsAndConditions,
    turkishIdentityNumber = turkishIdentityNumber,
    nationality = nationality
)

/**
 * The three state enums use exact name matching, so a value that differs from a constant name only
 * in letter case still becomes UNKNOWN. A null customProperties stays null, and each balance is
 * converted one by one.
 */
fun UserDTO.toDomain() = User(
    lastName = lastName,
    phoneIsVerified = phoneIsVerified,
    birthdate = birthdate,
    city = city,
    postcode = postcode,
    emailIsVerified = emailIsVerified,
    receiveNewsletter = receiveNewsletter,
    rides = rides,
    signInMethods = signInMethods,
    firstName = firstName,
    balances = balances.map { it.toDomain() },
    customProperties = customProperties?.toDomain(),
    manualVerificationState = ManualVerificationState.values().firstOrNull { it.name == manualVerificationState } ?: ManualVerificationState.UNKNOWN,
    licenseVerificationState = LicenseVerificationState.values().firstOrNull { it.name == licenseVerificationState } ?: LicenseVerificationState.UNKNOWN,
    phone = phone,
    credits = credits.toDomain(),
    street = street,
    referralCode = referralCode,
    ridesKilometers = ridesKilometers,
    signupFeeSettled = signupFeeSettled,
    paymentState = PaymentState.values().firstOrNull { it.name == paymentState } ?: PaymentState.UNKNOWN,
    email = email,
    paymentSourceIsAvailable = paymentSourceIsAvailable,
    co2SavedInG = co2SavedInG
)

/**
 * Matching ignores case, so "TURKISH" and "Turkish" both give TURKISH. Every other string,
 * including "non_turkish", gives NON_TURKISH.
 */
fun String.toNationalityType(): Nationality = when(this.lowercase()) {
    "turkish" -> Nationality.TURKISH
    "non_turkish" -> Nationality.NON_TURKISH
    else -> Nationality.NON_TURKISH
}

/**
 * Plain field copy: value and remainingVouchersGrossValue are passed through unchanged, with no
 * currency conversion.
 */
fun BalanceDTO.toDomain() = Balance(
    id = id,
    value = value,
    remainingVouchersGrossValue = remainingVouchersGrossValue,
    name = name,
    defaultBalance = defaultBalance,
    currency = currency
)

/**
 * Inverse of UserCustomProperties.toDTO. A round trip keeps all four fields.
 */
fun UserCustomPropertiesDTO.toDomain() = UserCustomProperties(
    insurance = insurance,
    acceptTermsAndConditions = acceptTermsAndConditions,
    turkishIdentityNumber = turkishIdentityNumber,
    nationality = nationality
)

fun CreditsDTO.toDomain() = Credits(
    remainingValueNet = remainingValueNet,
    remainingValueGross = remainingValueGross
)

/**
 * A null brand stays null instead of reaching toPaymentSourceBrand, while type is always
 * converted.
 */
fun PaymentSourceDTO.toDomain() = PaymentSource(
    id = id,
    last4 = last4,
    owner = owner,
    brand = brand?.toPaymentSourceBrand(),
    expMonth = expMonth,
    expYear = expYear,
    type = type.toPaymentSourceType()
)

/**
 * validUntil must include an offset or zone, for example "2030-01-31T10:00:00+01:00", or parsing
 * throws. An autoRenewal name that matches no constant becomes UNKNOWN.
 */
fun SubscriptionDTO.toDomain() = Subscription(
    validUntil = ZonedDateTime.parse(validUntil),
    autoRenewal = AutoRenewalState.values().firstOrNull { it.name == autoRenewal } ?: AutoRenewalState.UNKNOWN,
    subscriptionDetails = subscription.toDomain()
)

/**
 * level comes from the package code through toSubscriptionLevel, not from a field of its own, so
 * two details objects with the same code always get the same level.
 */
fun SubscriptionDetailsDTO.toDomain() = SubscriptionDetails(
    code = code,
    description = description,
    price = price,
    highlight = highlight,
    currency = currency,
    interval = SubscriptionInterval.values().firstOrNull { it.name == interval } ?: SubscriptionInterval.UNKNOWN,
    level = code.toSubscriptionLevel(),
    numberOfRentals = numberOfRentals,
    rentalRebate = rentalRebate,
    discount = discount
)

/**
 * The caller passes packageType because the mapping has no other source for it. When
 * customProperties or bulletPoints is null, the result is an empty mutable list.
 */
fun PackageDTO.toDomain(packageType: PackageType) = RentalPackage(
    type = type,
    branchId = branchId,
    value = value,
    code = code,
    name = name,
    description = description,
    price = price,
    invoiceDescription = invoiceDescription,
    highlight = highlight,
    currency = currency,
    initialPackage = initialPackage,
    discounted = discounted,
    signup = signup,
    packageType = packageType,
    bulletPoints = customProperties?.bulletPoints?.let { json ->
        mutableListOf<String>().apply {
            // Only the keys of the bullet point object are used and their values are ignored. Each
            // key becomes a dotted string, and every '#' is then removed: branchId 3 with key
            // "#fast" gives "buy_package.package.branch_3.fast".
            json.keys.let { keys ->
                addAll(keys.map { key ->
                    "buy_package.package.branch_${branchId}.$key".replace("#", "")
                })
            }
        }
    } ?: mutableListOf()
)

/**
 * Direct field copy. Both URLs are passed through unchanged, without checking or rewriting.
 */
fun TermsAndConditionsDTO.toDomain() = TermsAndConditions(
    id = id,
    privacyGuidelinesUrl = privacyGuidelinesUrl,
    termsAndConditionsUrl = termsAndConditionsUrl
)

/**
 * The currency comes from the caller, not from this DTO. vehicleType is null when no category in
 * the list has an id equal to vehicleCategoryId, and the list may be empty. voucherCode is null
 * when voucherable is null.
 */
fun BalanceChangeDTO.toDomain(vehicleCategories: List<VehicleCategory>, currency: String) = BalanceChange(
    value = value,
    type = BalanceChangeType.values().firstOrNull { it.name == type } ?: BalanceChangeType.UNKNOWN,
    vehicleCategoryId = vehicleCategoryId,
    vehicleType = vehicleCategories.firstOrNull { it.id == vehicleCategoryId }?.toVehicleType(),
    createdAt = ZonedDateTime.parse(createdAt),
    description = description,
    currency = currency,
    voucherCode = voucherable?.code
)
