/*
 * Turns network DTOs for vehicles, categories, prices and damages into domain models. Categories
 * must be mapped first, because a vehicle is matched to a category by id and a damage is matched
 * to a part in its category's part list. Part codes are sorted into Part values by substring
 * checks and get localized names from Lokalise, with the server name as fallback. Input that
 * cannot be matched (an unknown category, an unlisted part, an undecodable reservation interval)
 * is dropped as null rather than thrown.
 */
package nl.nornedex.gourban.app.data.repository.vehicle

import android.content.Context

import com.lokalise.sdk.LokaliseResources

import java.util.Locale

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

import nl.nornedex.gourban.app.data.network.model.vehicle.PricingDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.ReservationIntervalDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleCategoryDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleCategoryPropertiesDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleCategorySharedPropertiesDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleDamageDTO
import nl.nornedex.gourban.app.data.repository.map.toDomain
import nl.nornedex.gourban.app.domain.model.vehicle.DamageState
import nl.nornedex.gourban.app.domain.model.vehicle.LocalTimeUnit
import nl.nornedex.gourban.app.domain.model.vehicle.Part
import nl.nornedex.gourban.app.domain.model.vehicle.ReservationInterval
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategoryProperties
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDamage
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDrivingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleParkingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleReservationPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleUnlockPrice
import nl.nornedex.gourban.app.domain.model.vehicle.toVehicleType
import nl.nornedex.gourban.app.utils.alphaNumericOnly
import nl.nornedex.gourban.app.utils.map.toPoint

import timber.log.Timber

/**
 * Returns null when no category id matches categoryId, so callers that collect with mapNotNull or
 * ?.let drop vehicles of unknown categories.
 */
fun VehicleDTO.toDomain(vehicleCategories: List<VehicleCategory>): Vehicle? {
    val vehicleCategory = vehicleCategories.firstOrNull { this.categoryId == it.id } ?: return null
     // The price converters take nullable receivers, so a missing pricing block still yields price
     // objects with all fields null. Reservation pricing is null when pricing, reservation or
     // interval is absent. The discount flag is true only when benefits contains "DISCOUNTED".
     // discountPercentage is multiplied by 100 and truncated toward zero, e.g. 0.25 gives 25.
     return Vehicle(
        id,
        code,
        licensePlate,
        stateOfCharge,
        remainingKilometers,
        position?.toDomain()?.toPoint(),
        branchId,
        vehicleCategory.toVehicleType(),
        vehicleCategory,
        benefits?.contains("DISCOUNTED") ?: false,
        pricing?.driving.toDrivingPrice(),
        pricing?.parking.toParkingPrice(),
        pricing?.unlock.toUnlockPrice(),
        pricing?.reservation?.interval?.mapNotNull {
           // Each interval entry's value is decoded on its own, and its key becomes the interval
           // id through toIntOrNull, e.g. "15" gives 15 and "abc" gives null.
           try {
                Json.decodeFromJsonElement<ReservationIntervalDTO>(it.value)
                    .let { reservationIntervalDTO ->
                        ReservationInterval(
                            it.key.toIntOrNull(),
                            reservationIntervalDTO.gross,
                            reservationIntervalDTO.grossString,
                            reservationIntervalDTO.net,
                            reservationIntervalDTO.netString,
                        )
                    }
            } catch (exception: Exception) {
                // Returning null makes mapNotNull skip only this entry, so one bad interval does
                // not fail the whole vehicle.
                Timber.e("mapping vehicle reservation interval failed with:$exception")
               null
            }
        }?.let { VehicleReservationPrice(it) },
        currency,
        pricing?.discount?.discountPercentage?.let {
            (it*100).toInt()
        },
     )
}

/**
 * appProperties and sharedProperties are optional and map to null when absent; Context is needed
 * only for localizing part names.
 */
fun VehicleCategoryDTO.toDomain(context: Context): VehicleCategory = VehicleCategory(
    id,
    name,
    appProperties?.toDomain(),
    bookable,
    sharedProperties?.toVehicleParts(context),
    sharedProperties?.cancellationTags,
)


/**
 * A null receiver gives a price with every field null. timeUnit must equal a LocalTimeUnit name
 * exactly, case included; an unknown or null unit gives null.
 */
fun PricingDTO.Driving?.toDrivingPrice(): VehicleDrivingPrice = VehicleDrivingPrice (
    this?.gross,
    this?.grossString,
    this?.net,
    this?.netString,
    LocalTimeUnit.values().firstOrNull { it.name == this?.timeUnit },
)

/**
 * Same null and time-unit handling as toDrivingPrice.
 */
fun PricingDTO.Parking?.toParkingPrice(): VehicleParkingPrice = VehicleParkingPrice(
    this?.gross,
    this?.grossString,
    this?.net,
    this?.netString,
    LocalTimeUnit.values().firstOrNull { it.name == this?.timeUnit},
)

/**
 * Same null handling as the other price converters, but without a time unit.
 */
fun PricingDTO.Unlock?.toUnlockPrice(): VehicleUnlockPrice = VehicleUnlockPrice(
    this?.gross,
    this?.grossString,
    this?.net,
    this?.netString,
)

/**
 * tailbox arrives either as a boolean or as a string: only true or "true" count as a tailbox, and
 * anything else, null included, gives false.
 */
fun VehicleCategoryPropertiesDTO.toDomain(): VehicleCategoryProperties = VehicleCategoryProperties(
    name,
    price = this.price,
    priceParking = this.priceParking,
    tailbox = this.tailbox == true || this.tailbox == "true",
    image = image
)
/**
 * A null parts list gives an empty list. Underscores are removed only for classification, e.g.
 * "TOP_CASE" is checked as "TOPCASE" and gives Part.TOP_CASE; the unchanged code is stored and
 * used for the lookup.
 */
fun VehicleCategorySharedPropertiesDTO.toVehicleParts(context: Context): List<VehiclePart> =
    buildList {
        this@toVehicleParts.parts?.forEach { part ->
            val code = part.code.replace("_", "")
            // Branches are tried top to bottom and the first hit wins, and contains matches
            // anywhere in the code. Any reordering can therefore reassign parts, and the generic
            // checks run before the DAMAGEBIKENL ones.
            val prefix = when {
                code.contains("TOPCASE") -> Part.TOP_CASE
                code.contains("COVERBACK") -> Part.COVER_BACK
                code.contains("LIGHTFRONT") -> Part.LIGHT_FRONT
                code.contains("LIGHTBACK") -> Part.REAR_LIGHT
                code.contains("FOOTSUPPORT") -> Part.FOOT_SUPPORT
                code.contains("MIRROR") && !code.contains("MIRRORLEFT") -> Part.MIRROR
                // Any code containing "MIRRORLEFT" also contains "MIRROR"; the MIRROR branch
                // above excludes such codes, so they are matched here.
                code.contains("MIRRORLEFT") -> Part.MIRROR_LEFT
                // These must stay above the plain "HELMET" branch further down, which would
                // otherwise claim "HELMET1" and "HELMET2" codes.
                code.contains("HELMET1") -> Part.HELMET1
                code.contains("HELMET2") -> Part.HELMET2
                code.contains("THROTTLE") -> Part.THROTTLE
                code.contains("HANDLEBARLEFT") -> Part.HANDLEBAR_LEFT
                code.contains("HANDLEBARRIGHT") -> Part.HANDLEBAR_RIGHT
                code.contains("WHEELFRONT") -> Part.FRONT_WHEEL
                code.contains("WHEELBACK") -> Part.REAR_WHEEL
                code.contains("BRAKEHANDLES") -> Part.BRAKE_HANDLES
                code.contains("TOOLBOX") -> Part.TOOLBOX
                // "DAMAGEBIKENL.STANDAARD" also contains "STAND", so it is excluded here to reach
                // Part.BIKE_STAND below.
                code.contains("STAND") && !code.contains("DAMAGEBIKENL.STANDAARD") -> Part.STAND
                code.contains("COVERFRONT") -> Part.COVER_FRONT
                code.contains("MUDGUARD") -> Part.MUD_GUARD
                code.contains("LICENSEPLATE") -> Part.LICENSE_PLATE
                // "DAMAGEBIKENL.STUURDISPLAY" also contains "DISPLAY", so it is excluded here to
                // reach Part.BIKE_DISPLAY below.
                code.contains("DISPLAY") && !code.contains("DAMAGEBIKENL.STUURDISPLAY") -> Part.DISPLAY
                code.contains("SADDLE") -> Part.SADDLE
                code.contains("LSO") -> Part.LSO
                code.contains("FOOTREST") -> Part.FOOTREST
                code.contains("HELMET") -> Part.HELMET
                code.contains("DAMAGEBIKENL.MAND") -> Part.BIKE_BASKET
                code.contains("DAMAGEBIKENL.REFLECTOR") -> Part.BIKE_REFLECTORS
                code.contains("DAMAGEBIKENL.VOORWIEL") -> Part.BIKE_FRONT_WHEEL
                code.contains("DAMAGEBIKENL.SPATBORDVOOR") -> Part.BIKE_FRONT_MUDGUARD
                code.contains("DAMAGEBIKENL.TELEFOONHOUDER") -> Part.BIKE_PHONE_HOLDER
                code.contains("DAMAGEBIKENL.REMHENDELS") -> Part.BIKE_BRAKING_HANDLES
                code.contains("DAMAGEBIKENL.BEL") -> Part.BIKE_BELL
                code.contains("DAMAGEBIKENL.HANDVATEN") -> Part.BIKE_HANDLES
                code.contains("DAMAGEBIKENL.STUURDISPLAY") -> Part.BIKE_DISPLAY
                code.contains("DAMAGEBIKENL.ZADEL") -> Part.BIKE_SADDLE
                code.contains("DAMAGEBIKENL.STANDAARD") -> Part.BIKE_STAND
                code.contains("DAMAGEBIKENL.SPATBORDACHTER") -> Part.BIKE_REAR_MUDGUARD
                code.contains("DAMAGEBIKENL.FRAME") -> Part.BIKE_FRAME
                code.contains("DAMAGEBIKENL.TRAPPERS") -> Part.BIKE_PEDALS
                code.contains("DAMAGEBIKENL.KETTINGKAST") -> Part.BIKE_CHAINGUARD
                code.contains("DAMAGEBIKENL.WIELACHTER") -> Part.BIKE_REAR_WHEEL
                code.contains("DAMAGEBIKENL.VOORLAMP") -> Part.BIKE_FRONT_LIGHT
                code.contains("DAMAGEBIKENL.ACHTERLAMP") -> Part.BIKE_REAR_LIGHT
                code.contains("DAMAGEBIKENL.BATTERIJ") -> Part.BIKE_BATTERY
                else -> Part.UNKNOWN
            }
            // The displayed name comes from Lokalise for the original code. The server's part.name
            // is used only when that lookup returns null.
            add(VehiclePart(part.code, vehiclePartCodeToLocalString(part.code, context) ?: part.name, prefix.location))
        }
    }

/**
 * Builds a Lokalise key from a part code. Codes with more than two dot-separated segments collapse
 * to the first and last segment, unless the last segment is "45". The result then goes through
 * alphaNumericOnly, is lowercased, and is prefixed with "vehicle_part.code.". For example, "X.Y.Z"
 * becomes "X.Z" before cleaning, while "X.Y.45" and "X.Z" are kept whole.
 */
fun vehiclePartCodeToLocalString(code: String, context: Context): String? {
    var mutableCode = code
    val parts = code.split(".")
    if(parts.last() != "45" && parts.size > 2) {
        mutableCode = "${parts.first()}.${parts.last()}"
    }

    // Locale.ROOT keeps lowercasing independent of the device language, e.g. the Turkish
    // dotted/dotless i.
    val mappedKey = mutableCode.alphaNumericOnly().lowercase(Locale.ROOT)
    return LokaliseResources(context).getString("vehicle_part.code.$mappedKey")
}

/**
 * Returns null when the category has no parts or none with this damage's part code, so the damage
 * is dropped. State strings must match exactly; any other value, null included, becomes
 * DamageState.UNKNOWN.
 */
fun VehicleDamageDTO.toDomain(vehicleCategory: VehicleCategory): VehicleDamage? {
    val part = vehicleCategory.parts?.firstOrNull { it.code == part } ?: return null
    val state = when (state) {
        "IGNORED" -> DamageState.IGNORED
        "NEW" -> DamageState.NEW
        "REPAIRED" -> DamageState.REPAIRED
        "UNDER_REPAIR" -> DamageState.UNDER_REPAIR
        "APPROVED" -> DamageState.APPROVED
        else -> DamageState.UNKNOWN
    }
    return VehicleDamage(part, state)
}
