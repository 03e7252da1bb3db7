package nl.nornedex.gourban.app.data.repository.map

import java.time.DayOfWeek

import nl.nornedex.gourban.app.data.network.model.PositionDTO
import nl.nornedex.gourban.app.data.network.model.branch.BillableBranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.BranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.BranchPropertiesDTO
import nl.nornedex.gourban.app.data.network.model.branch.BusinessAreaDTO
import nl.nornedex.gourban.app.data.network.model.branch.CompatibleBranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.ContactInfoDTO
import nl.nornedex.gourban.app.data.network.model.branch.OpeningTimeEntryDTO
import nl.nornedex.gourban.app.data.network.model.branch.PromotionalZoneDTO
import nl.nornedex.gourban.app.domain.model.Position
import nl.nornedex.gourban.app.domain.model.branch.BillableBranch
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.branch.BranchProperties
import nl.nornedex.gourban.app.domain.model.branch.BranchState
import nl.nornedex.gourban.app.domain.model.branch.BusinessArea
import nl.nornedex.gourban.app.domain.model.branch.BusinessHourDay
import nl.nornedex.gourban.app.domain.model.branch.ContactInfo
import nl.nornedex.gourban.app.domain.model.branch.PromotionalZone
import nl.nornedex.gourban.app.domain.model.branch.PromotionalZoneType
import nl.nornedex.gourban.app.domain.model.branch.Slot

//==================================================================================================
// Specific mappers
//==================================================================================================

fun BranchDTO.toDomain(): Branch =
    Branch(
        id = id,
        code = code,
        name = name,
        state = BranchState.values().find { it.name == state } ?: BranchState.NONOPERATIONAL,
        businessArea = businessArea?.toDomain(),
        position = position.toDomain(),
        mapOverlayProhibited = mapOverlayProhibited?.toDomain(),
        types = types,
        branchProperties = appProperties?.toDomain(),
        businessHours = openingInformation?.openingTimeEntries?.toDomain(),
        contactInfo = contactInfo?.toDomain()
    )

/**
 * Only the two markers START_RENTAL and END_RENTAL count, and any other strings are ignored. For
 * example, ["START_RENTAL", "END_RENTAL"] gives START_END, ["END_RENTAL"] gives END, and an empty
 * list gives NONE.
 */
fun List<String>.toPromotionalZoneType(): PromotionalZoneType =
    if (contains("START_RENTAL")) {
        if (contains("END_RENTAL")) {
            PromotionalZoneType.START_END
        } else {
            PromotionalZoneType.START
        }
    } else if (contains("END_RENTAL")) {
        PromotionalZoneType.END
    } else {
        PromotionalZoneType.NONE
    }

/**
 * A compatible branch maps to just its id.
 */
fun CompatibleBranchDTO.toDomain(): Int = id

fun PromotionalZoneDTO.toDomain(): PromotionalZone =
    PromotionalZone(
        type = type,
        branchId = branchId,
        code = code,
        description = description,
        geoFence = geoFence.toDomain(),
        zoneType = types.toPromotionalZoneType(),
        recurrenceStartTime = recurrenceStartTime,
        durationInMinutes = durationInMinutes,
        discount = discount,
        rentalRebate = rentalRebate,
    )

/**
 * Returns exactly seven BusinessHourDay entries, in DayOfWeek order from MONDAY to SUNDAY. A day
 * with no usable entries still appears, with an empty slot list.
 */
fun List<OpeningTimeEntryDTO>.toDomain(): List<BusinessHourDay> {
    val openingTimeEntries = this

    val businessHours: MutableList<BusinessHourDay> = arrayListOf()
    DayOfWeek.values().forEach { day ->
        val slots: MutableList<Slot> = arrayListOf()
        // The entry's day must equal the enum name exactly, such as "MONDAY". Entries with any
        // other spelling are dropped.
        val openingEntriesPerDay = openingTimeEntries.filter { day.name == it.day }
        // groupBy keeps slot numbers in the order they first appear in the input, so slots follow
        // that order and are not sorted.
        openingEntriesPerDay.groupBy { it.slotNumber } // Group by slot number
            .onEach { slotNumberEntry ->
                val start = slotNumberEntry.value.find { it.state == "OPEN" }?.time
                val end = slotNumberEntry.value.find { it.state == "CLOSED" }?.time

                // Let's sanity check the data, so we only add slots that have both a start and an end time.
                if (start != null && end != null ) {
                    slots.add(Slot(start, end))
                }
            }
        businessHours.add(BusinessHourDay(day, slots))
    }

    return businessHours
}


fun BusinessAreaDTO.toDomain(): BusinessArea =
    BusinessArea(
        coordinates = coordinates
    )

fun PositionDTO.toDomain(): Position =
    Position(
        coordinates = coordinates
    )

fun BranchPropertiesDTO.toDomain(): BranchProperties =
    BranchProperties(
        branchImage = branchImage
    )

fun BillableBranchDTO.toDomain(): BillableBranch =
    BillableBranch(
        branches = branches.map { it.toDomain() }
    )


/**
 * currencySymbol is null whenever billingInformation is absent.
 */
fun ContactInfoDTO.toDomain(): ContactInfo =
    ContactInfo(
        email = email,
        phone = phone,
        currencySymbol = billingInformation?.currencySymbol
    )
