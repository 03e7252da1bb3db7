// Stand-in for the app's backend: branches with geo-fences, vehicles with positions, categories,
// pricing and damages, and rentals as a state machine (reserve, extend, cancel, start, park, drive,
// open tail box, end) priced from the category rates and charged to vouchers and balance.
package stubs.backend

import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.util.Locale
import kotlin.math.ceil
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private val OPEN_STATES = setOf("RESERVATION", "ACTIVE")

fun formatMoney(s: Store, branchId: Int, v: Double): String {
    val symbol = s.branch(branchId).obj("contactInfo")?.obj("billingInformation")?.str("currencySymbol") ?: s.currency(branchId)
    return symbol + String.format(Locale.forLanguageTag("nl-NL"), "%.2f", v)
}

private fun priceObj(s: Store, branchId: Int, gross: Double, unit: String?): Map<String, Any?> {
    val net = money(gross / (1 + s.tax(branchId)))
    return mapOf("gross" to gross, "grossString" to formatMoney(s, branchId, gross), "net" to net, "netString" to formatMoney(s, branchId, net), "timeUnit" to unit)
}

fun branchDto(s: Store, b: JsonObject): JsonObject {
    val hours = b.obj("openingHours")
    val entries = if (hours == null) null else java.time.DayOfWeek.values().flatMap { d ->
        listOf(mapOf("day" to d.name, "slotNumber" to 1, "state" to "OPEN", "time" to hours.str("open")),
            mapOf("day" to d.name, "slotNumber" to 1, "state" to "CLOSED", "time" to hours.str("close")))
    }
    return JsonObject(b.without("currency", "tax", "termsId", "zone", "openingHours", "promotions") +
        ("openingInformation" to j(entries?.let { mapOf("openingTimeEntries" to it) })))
}

fun vehicleDto(s: Store, v: Vehicle): Map<String, Any?> {
    val rates = s.rates(v.categoryId, v.branchId)
    val discount = v.seed.dbl("discount")
    val interval = rates.int("reservationIntervalMinutes") ?: 10
    return mapOf(
        "id" to v.id, "code" to v.code, "licensePlate" to v.seed.str("licensePlate"), "stateOfCharge" to v.stateOfCharge.toInt().toString(),
        "remainingKilometers" to ((s.category(v.categoryId).dbl("rangeKm") ?: 50.0) * v.stateOfCharge / 100).toInt(),
        "position" to mapOf("coordinates" to v.position.toJson()), "branchId" to v.branchId, "categoryId" to v.categoryId,
        "benefits" to if (discount != null) listOf("DISCOUNTED") else emptyList(), "currency" to s.currency(v.branchId),
        "pricing" to mapOf(
            "driving" to priceObj(s, v.branchId, rates.dbl("driving")!!, "MINUTES"),
            "parking" to priceObj(s, v.branchId, rates.dbl("parking")!!, "MINUTES"),
            "insurance" to priceObj(s, v.branchId, rates.dbl("insurance") ?: 0.0, "MINUTES"),
            "unlock" to priceObj(s, v.branchId, rates.dbl("unlock") ?: 0.0, null).minus("timeUnit"),
            "reservation" to mapOf("interval" to mapOf(interval.toString() to priceObj(s, v.branchId, rates.dbl("reservationPrice") ?: 0.0, null).minus("timeUnit"))),
            "discount" to discount?.let { mapOf("discountPercentage" to it) },
        ),
    )
}

/** Moves reservations past their end to EXPIRED and frees the vehicle. */
fun sweep(s: Store) {
    s.rentals.filter { it.state == "RESERVATION" && !s.now().isBefore(it.reservationEnd) }.forEach { r ->
        r.state = "EXPIRED"
        r.endedAt = r.reservationEnd
        settle(s, r)
    }
}

private fun minutes(r: Rental, state: String, end: Instant): Int = r.phases.withIndex().filter { it.value.state == state }.sumOf { (i, p) ->
    val to = r.phases.getOrNull(i + 1)?.start ?: end
    ceil(Duration.between(p.start, to).seconds / 60.0).toInt()
}

fun activeSubscription(s: Store, userId: Int, branchId: Int?): UserSubscription? = s.subscriptions.firstOrNull {
    it.userId == userId && it.validUntil > s.now() && (branchId == null || it.details.int("branchId") == branchId)
}

private fun computePrice(s: Store, r: Rental) {
    val v = s.vehicles.first { it.id == r.vehicleId }
    val rates = s.rates(v.categoryId, r.branchId)
    val end = r.endedAt ?: s.now()
    val drive = money(minutes(r, "DRIVING", end) * (rates.dbl("driving")!! + if (r.insurance) rates.dbl("insurance") ?: 0.0 else 0.0))
    val park = money(minutes(r, "PARKING", end) * rates.dbl("parking")!!)
    val unlock = if (r.startedAt != null) rates.dbl("unlock") ?: 0.0 else 0.0
    val reservation = money(r.reservationCost)
    val rebatable = drive + park + unlock
    val rebates = mutableListOf<Pair<String, Double>>()
    v.seed.dbl("discount")?.let { rebates += "Vehicle discount" to rebatable * it }
    activeSubscription(s, r.userId, r.branchId)?.details?.let { d ->
        d.dbl("discount")?.let { rebates += "Subscription ${d.str("code")}" to rebatable * it }
        d.dbl("rentalRebate")?.let { rebates += "Subscription ${d.str("code")} rebate" to it }
    }
    val rebate = money(minOf(rebatable, rebates.sumOf { it.second }))
    val tax = s.tax(r.branchId)
    fun net(g: Double) = money(g / (1 + tax))
    // The sum is the pre-rebate total; the price is what remains to pay after the rebates.
    val sum = money(rebatable + reservation)
    val price = money(sum - rebate)
    r.price = mapOf(
        "priceForDrivingGross" to drive, "priceForDrivingNet" to net(drive), "priceForParkingGross" to park, "priceForParkingNet" to net(park),
        "priceForReservationGross" to reservation, "priceForReservationNet" to net(reservation), "priceGross" to price, "priceNet" to net(price),
        "rebatablePriceGross" to money(rebatable), "nonRebatablePriceGross" to reservation, "nonRebatablePriceNet" to net(reservation),
        "rebatableSumGross" to money(rebatable - rebate), "rebatableSumNet" to net(rebatable - rebate), "rebateGross" to rebate, "rebateNet" to net(rebate),
        "sumGross" to sum, "sumNet" to net(sum), "tax" to money(price - net(price)),
    )
    r.rebates = rebates.filter { it.second > 0 }.map { (n, a) -> mapOf("name" to n, "amountGross" to money(a), "amountNet" to net(a)) }
}

/** Charges a finished rental: value vouchers of the branch first, the rest from the balance. */
fun settle(s: Store, r: Rental) {
    s.vehicles.first { it.id == r.vehicleId }.rentalId = null
    computePrice(s, r)
    charge(s, s.user(r.userId), r.branchId, r.currency, r.price!!.getValue("priceGross"))
}

fun charge(s: Store, u: User, branchId: Int, currency: String, amount: Double) {
    var rest = amount
    activeVouchers(s, u.id).filter { it.remainingGross != null && it.currency == currency && it.branchId == branchId }.forEach { v ->
        val take = minOf(rest, v.remainingGross!!)
        v.remainingGross = money(v.remainingGross!! - take)
        rest = money(rest - take)
    }
    u.balances[currency] = money((u.balances[currency] ?: 0.0) - rest)
}

fun rentalDto(s: Store, r: Rental): Map<String, Any?> {
    if (r.state == "ACTIVE") computePrice(s, r)
    val v = s.vehicles.first { it.id == r.vehicleId }
    return mapOf(
        "id" to r.id, "state" to r.state, "vehicle" to vehicleDto(s, v), "branchId" to r.branchId, "type" to r.type, "currency" to r.currency,
        "startTime" to iso(r.startedAt ?: r.reservedAt),
        "endTime" to when (r.state) { "RESERVATION" -> iso(r.reservationEnd); "ACTIVE" -> null; else -> r.endedAt?.let(::iso) },
        "phaseState" to r.phases.lastOrNull()?.state?.takeIf { r.state == "ACTIVE" },
        "phases" to r.phases.map { mapOf("state" to it.state, "startTime" to iso(it.start)) },
        "price" to r.price, "appliedRebates" to r.rebates, "startKilometers" to r.startKm, "endKilometers" to r.endKm,
        "co2SavedInG" to r.endKm?.let { money((it - r.startKm) * (s.category(v.categoryId).dbl("co2SavedPerKmG") ?: 0.0)) },
        "feedback" to r.rating?.let { mapOf("rating" to it, "ratingDescription" to r.ratingDescription) },
    )
}

private fun bbox(b: JsonObject): DoubleArray? {
    val pts = b.obj("businessArea")?.get("coordinates")?.jsonArray?.flatMap { poly -> poly.jsonArray.flatMap { ring -> ring.jsonArray.map { it.jsonArray } } } ?: return null
    val lons = pts.map { it[0].jsonPrimitive.content.toDouble() }
    val lats = pts.map { it[1].jsonPrimitive.content.toDouble() }
    return doubleArrayOf(lons.min(), lats.min(), lons.max(), lats.max())
}

private fun isOpen(s: Store, branchId: Int): Boolean {
    val b = s.branch(branchId)
    val hours = b.obj("openingHours") ?: return true
    val local = LocalTime.from(s.now().atZone(ZoneId.of(b.str("zone") ?: "UTC")))
    return !local.isBefore(LocalTime.parse(hours.str("open"))) && !local.isAfter(LocalTime.parse(hours.str("close")))
}

/** The branches billed at [pos] (the first one counts): those whose business area holds it, else the nearest with an area. */
private fun billable(s: Store, pos: Geo?): List<JsonObject> {
    val inside = if (pos == null) emptyList() else s.branches.filter { inMultiPolygon(pos, it.obj("businessArea")?.get("coordinates")) }
    return inside.ifEmpty {
        if (pos == null) s.branches.take(1)
        else listOf(s.branches.filter { it.obj("businessArea") != null }.minBy { b -> metres(pos, b.obj("position")!!.arr("coordinates").let { Geo(it[0].jsonPrimitive.content.toDouble(), it[1].jsonPrimitive.content.toDouble()) }) })
    }
}

/** Terms are those of the branch billed at the vehicle's position, the branch whose terms the app shows and accepts. */
private fun checkTermsAt(s: Store, u: User, v: Vehicle) = checkTerms(s, u, billable(s, v.position).first().int("id")!!)

fun Router.fleetRoutes(s: Store, srv: BackendServer) {
    get("branches", Auth.OPTIONAL) { s.branches.map { branchDto(s, it) } + s.countryBranches }
    get("branches/resolve", Auth.OPTIONAL) { c -> mapOf("branches" to billable(s, c.position).map { branchDto(s, it) }) }
    get("branches/{id}/intersectable", Auth.OPTIONAL) { c ->
        val box = bbox(s.branch(c.pInt("id")))
        s.branches.filter { b ->
            b.int("id") == c.pInt("id") || (box != null && bbox(b)?.let { o -> o[0] <= box[2] && box[0] <= o[2] && o[1] <= box[3] && box[1] <= o[3] } == true)
        }.map { mapOf("id" to it.int("id")) }
    }
    get("promotions", Auth.OPTIONAL) { c ->
        val id = c.qInt("branchId") ?: fail(400, "BAD_REQUEST", "branchId missing")
        s.branch(id).arr("promotions")
    }
    get("vehicles", Auth.OPTIONAL) { c ->
        sweep(s)
        val mine = s.rentals.filter { it.userId == c.user?.id && it.state in OPEN_STATES }.map { it.vehicleId }
        s.vehicles.filter { it.rentalId == null || it.id in mine }.map { vehicleDto(s, it) }
    }
    get("vehicles/categories", Auth.OPTIONAL) { j(s.categories.map { it.without("rates", "rangeKm", "co2SavedPerKmG", "chargePerKm") }).toString() }
    get("vehicles/{id}", Auth.OPTIONAL) { c ->
        val v = s.vehicles.firstOrNull { it.id == c.pInt("id") } ?: fail(404, "V404.31", "Vehicle not found")
        c.user?.let { checkTermsAt(s, it, v) }
        vehicleDto(s, v)
    }
    get("vehicles/{id}/damages", Auth.OPTIONAL) { c ->
        val v = s.vehicles.firstOrNull { it.id == c.pInt("id") } ?: fail(404, "V404.31", "Vehicle not found")
        v.damages.map { (part, state) -> mapOf("part" to part, "state" to state) }
    }
    post("vehicles/{id}/damages") { c ->
        val v = s.vehicles.firstOrNull { it.id == c.pInt("id") } ?: fail(404, "V404.31", "Vehicle not found")
        val part = c.json.str("part") ?: c.json.str("code") ?: fail(400, "V400", "part missing")
        val parts = s.category(v.categoryId).obj("sharedProperties")?.arr("parts").orEmpty().map { it.jsonObject.str("code") }
        if (part !in parts) fail(400, "V400.1", "Part $part does not belong to this vehicle")
        c.json.arr("files").forEach { f -> if (f.jsonObject.int("id") !in s.files) fail(400, "F404", "Unknown file ${f.jsonObject.int("id")}") }
        v.damages += part to "NEW"
        srv.log("damage reported on vehicle ${v.id}: $part ${c.json.str("description").orEmpty()}")
        mapOf("part" to part, "state" to "NEW")
    }
    get("rentals/additions", Auth.OPTIONAL) { c ->
        val branchId = c.qInt("branchId") ?: fail(400, "BAD_REQUEST", "branchId missing")
        val rates = s.rates(c.qInt("vehicleCategoryId") ?: fail(400, "BAD_REQUEST", "vehicleCategoryId missing"), branchId)
        listOf(mapOf("code" to "INSURANCE", "pricingInformation" to mapOf("driving" to priceObj(s, branchId, rates.dbl("insurance") ?: 0.0, "MINUTES"))))
    }
    get("rentals") { c ->
        sweep(s)
        val states = c.qAll("state").toSet()
        s.rentals.filter { it.userId == c.me.id && (states.isEmpty() || it.state in states) && (c.q("type") == null || it.type == c.q("type")) }
            .sortedByDescending { it.reservedAt }.map { rentalDto(s, it) }.let { paged(it, c.qInt("page"), c.qInt("size")) }
    }
    post("rentals") { c ->
        sweep(s)
        val u = c.me
        if (s.rentals.any { it.userId == u.id && it.state in OPEN_STATES }) fail(409, "R409", "You already have an open rental")
        val v = c.json.int("vehicleId")?.let { id -> s.vehicles.firstOrNull { it.id == id } ?: fail(404, "V404.31", "Vehicle not found") }
            ?: c.json.str("vehicleCode")?.let { code -> s.vehicles.firstOrNull { it.code.equals(code.trim(), true) } ?: fail(404, "V404.3", "No vehicle with code $code") }
            ?: fail(400, "BAD_REQUEST", "vehicleId or vehicleCode needed")
        if (s.category(v.categoryId).bool("bookable") != true) fail(422, "V422", "This vehicle category cannot be booked")
        if (v.rentalId != null) fail(409, "V409", "Vehicle is not available")
        checkTermsAt(s, u, v)
        val currency = s.currency(v.branchId)
        if ((u.balances[currency] ?: 0.0) < 0) fail(400, "U143", "Your balance is negative")
        if (!isOpen(s, v.branchId)) fail(400, "R242", "Outside business hours")
        val type = c.json.str("groupCode")?.let { code ->
            val g = s.groups.firstOrNull { it.code == code } ?: fail(404, "UG404", "Business group $code not found")
            if (u.id !in g.members) fail(403, "UG403", "Not a member of business group $code")
            "BUSINESS"
        } ?: "PERSONAL"
        val minutes = s.rates(v.categoryId, v.branchId).int("freeReservationMinutes") ?: 15
        val r = Rental(s.id(), u.id, v.id, v.branchId, type, c.json.bool("insurance") == true, s.now(), s.now().plusSeconds(minutes * 60L),
            currency, v.position, v.odometerKm)
        s.rentals += r
        v.rentalId = r.id
        rentalDto(s, r)
    }
    fun rental(c: Call): Rental {
        sweep(s)
        return s.rentals.firstOrNull { it.id == c.pInt("id") && it.userId == c.me.id } ?: fail(404, "R404", "Rental not found")
    }
    get("rentals/{id}") { c -> rentalDto(s, rental(c)) }
    delete("rentals/{id}") { c ->
        val r = rental(c)
        if (r.state != "RESERVATION") fail(422, "R422", "Only a reservation can be cancelled (state ${r.state})")
        r.state = "CANCELLED"
        r.endedAt = s.now()
        settle(s, r)
        rentalDto(s, r)
    }
    post("rentals/{id}/buy-reservation") { c ->
        val r = rental(c)
        if (r.state != "RESERVATION") fail(422, "R422", "Only a running reservation can be extended (state ${r.state})")
        val minutes = c.qInt("minutes")?.takeIf { it > 0 } ?: fail(400, "BAD_REQUEST", "minutes must be positive")
        val rates = s.rates(s.vehicles.first { it.id == r.vehicleId }.categoryId, r.branchId)
        val interval = rates.int("reservationIntervalMinutes") ?: 10
        r.reservationCost = money(r.reservationCost + ceil(minutes / interval.toDouble()) * (rates.dbl("reservationPrice") ?: 0.0))
        r.reservationEnd = r.reservationEnd.plusSeconds(minutes * 60L)
        rentalDto(s, r)
    }
    post("rentals/{id}/execute-operation") { c ->
        val r = rental(c)
        val v = s.vehicles.first { it.id == r.vehicleId }
        val op = c.json.str("operation") ?: fail(400, "BAD_REQUEST", "operation missing")
        val phase = r.phases.lastOrNull()?.state
        fun need(ok: Boolean) { if (!ok) fail(422, "R422", "$op is not possible in state ${r.state}${phase?.let { "/$it" } ?: ""}") }
        when (op) {
            "START" -> { need(r.state == "RESERVATION"); r.state = "ACTIVE"; r.startedAt = s.now(); r.phases += Phase("DRIVING", s.now()) }
            "PARK" -> { need(r.state == "ACTIVE" && phase == "DRIVING"); r.phases += Phase("PARKING", s.now()) }
            "DRIVE" -> { need(r.state == "ACTIVE" && phase == "PARKING"); r.phases += Phase("DRIVING", s.now()) }
            "OPEN_TAILBOX" -> {
                need(r.state == "ACTIVE")
                val tail = s.category(v.categoryId).obj("appProperties")?.get("tailbox")?.jsonPrimitive?.content
                if (tail != "true") fail(422, "R422.3", "This vehicle has no tail box")
                srv.log("tail box of vehicle ${v.code} opened")
            }
            "END" -> {
                need(r.state == "ACTIVE")
                val fileId = c.json.int("fileId") ?: fail(400, "R174.4", "A photo of the parked vehicle is needed")
                if (fileId !in s.files) fail(400, "R174.4", "Photo $fileId not found")
                val pos = c.position ?: v.position
                val b = s.branch(r.branchId)
                if (!inMultiPolygon(pos, b.obj("businessArea")?.get("coordinates"))) fail(422, "R174.1", "The vehicle is outside the business area")
                if (inMultiPolygon(pos, b.obj("mapOverlayProhibited")?.get("coordinates"))) fail(422, "R174.2", "Parking is not allowed here")
                val km = metres(r.startPos, pos) / 1000
                r.fileId = fileId
                r.endedAt = s.now()
                r.endKm = money(r.startKm + km)
                r.state = if (km < 0.05) "ENDED_NO_MOVEMENT" else "ENDED"
                v.position = pos
                v.odometerKm = r.endKm!!
                v.stateOfCharge = maxOf(5.0, v.stateOfCharge - km * (s.category(v.categoryId).dbl("chargePerKm") ?: 1.0))
                settle(s, r)
                val u = c.me
                u.rides++
                u.ridesKm += km
                u.co2 += km * (s.category(v.categoryId).dbl("co2SavedPerKmG") ?: 0.0)
            }
            else -> fail(400, "BAD_REQUEST", "Unknown operation $op")
        }
        rentalDto(s, r)
    }
    post("rentals/{id}/rating") { c ->
        val r = rental(c)
        if (r.state !in setOf("ENDED", "ENDED_NO_MOVEMENT")) fail(422, "R422", "Only an ended rental can be rated")
        val rating = c.json.int("rating")?.takeIf { it in 1..5 } ?: fail(400, "BAD_REQUEST", "rating must be 1 to 5")
        r.rating = rating
        r.ratingDescription = c.json.str("ratingDescription")
        rentalDto(s, r)
    }
    post("rentals/{id}/cancellation-reasons") { c ->
        val r = rental(c)
        if (r.state !in setOf("CANCELLED", "EXPIRED")) fail(422, "R422", "Only a cancelled reservation takes cancellation reasons")
        r.cancellation = c.json.int("rating") to c.json.str("ratingDescription").orEmpty()
        srv.log("rental ${r.id} cancelled because: ${r.cancellation!!.second}")
        rentalDto(s, r)
    }
}
