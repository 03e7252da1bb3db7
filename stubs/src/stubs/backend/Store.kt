// Stand-in for the app's backend (state part): the in-memory data of the local test server,
// loaded from stubs/backend/seed.json, plus JSON, time and geometry helpers.
package stubs.backend

import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ApiError(val status: Int, val code: String, message: String) : Exception(message)

fun fail(status: Int, code: String, message: String): Nothing = throw ApiError(status, code, message)

/** Converts maps, lists and plain values to JSON; null map entries are left out. */
fun j(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Enum<*> -> JsonPrimitive(v.name)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(v.map { j(it) })
    else -> JsonPrimitive(v.toString())
}

fun JsonObject.str(k: String): String? = (this[k] as? JsonPrimitive)?.takeIf { it.isString }?.content
fun JsonObject.int(k: String): Int? = (this[k] as? JsonPrimitive)?.intOrNull
fun JsonObject.dbl(k: String): Double? = (this[k] as? JsonPrimitive)?.doubleOrNull
fun JsonObject.bool(k: String): Boolean? = (this[k] as? JsonPrimitive)?.booleanOrNull
fun JsonObject.obj(k: String): JsonObject? = this[k] as? JsonObject
fun JsonObject.arr(k: String): List<JsonElement> = (this[k] as? JsonArray) ?: emptyList()
fun JsonObject.without(vararg keys: String) = JsonObject(filterKeys { it !in keys })

fun iso(t: Instant): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(t.truncatedTo(ChronoUnit.SECONDS).atOffset(ZoneOffset.UTC))
fun money(v: Double): Double = (v * 100).roundToLong() / 100.0

private val rnd = SecureRandom()
fun randomToken(bytes: Int = 24): String = ByteArray(bytes).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }
fun randomDigits(n: Int): String = (1..n).map { rnd.nextInt(10) }.joinToString("")
fun randomCode(n: Int): String = (1..n).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[rnd.nextInt(32)] }.joinToString("")

/** Point as [lon, lat]. */
data class Geo(val lon: Double, val lat: Double) {
    fun toJson() = listOf(lon, lat)
}

fun metres(a: Geo, b: Geo): Double {
    val r = 6_371_000.0
    val dLat = Math.toRadians(b.lat - a.lat)
    val dLon = Math.toRadians(b.lon - a.lon)
    val h = sin(dLat / 2).let { it * it } + cos(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * sin(dLon / 2).let { it * it }
    return 2 * r * atan2(sqrt(h), sqrt(1 - h))
}

/** Even-odd test of a point against GeoJSON MultiPolygon coordinates (outer rings and holes). */
fun inMultiPolygon(p: Geo, multi: JsonElement?): Boolean {
    val polygons = (multi as? JsonArray) ?: return false
    return polygons.any { polygon ->
        val rings = polygon.jsonArray.map { ring -> ring.jsonArray.map { pt -> pt.jsonArray.let { Geo(it[0].jsonPrimitive.content.toDouble(), it[1].jsonPrimitive.content.toDouble()) } } }
        rings.count { inRing(p, it) } % 2 == 1
    }
}

private fun inRing(p: Geo, ring: List<Geo>): Boolean {
    var inside = false
    var k = ring.size - 1
    for (i in ring.indices) {
        val a = ring[i]
        val b = ring[k]
        if ((a.lat > p.lat) != (b.lat > p.lat) && p.lon < (b.lon - a.lon) * (p.lat - a.lat) / (b.lat - a.lat) + a.lon) inside = !inside
        k = i
    }
    return inside
}

class User(val id: Int, var phone: String?) {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var birthdate: String? = null
    var street: String? = null
    var postcode: String? = null
    var city: String? = null
    var receiveNewsletter: Boolean? = null
    var customProperties = JsonObject(emptyMap())
    val signInMethods = linkedSetOf<String>()
    val socialIds = mutableSetOf<String>()
    val referralCode = randomCode(8)
    var licenseState = "UNVERIFIED"
    var manualState = "UNVERIFIED"
    var rides = 0
    var ridesKm = 0.0
    var co2 = 0.0
    var homeCurrency = "EUR"
    val balances = linkedMapOf<String, Double>()
    val acceptedTerms = mutableMapOf<Int, Int>()
    val devices = linkedSetOf<String>()
    var signupFeeSettled = false
    var pushCompleted = false
}

class PaymentSource(val id: String, val ownerUser: Int, val groupId: Int?, val type: String, val owner: String,
                    val last4: String?, val brand: String?, val expMonth: Int?, val expYear: Int?)

class Vehicle(val seed: JsonObject) {
    val id = seed.int("id")!!
    val code = seed.str("code")!!
    val categoryId = seed.int("categoryId")!!
    val branchId = seed.int("branchId")!!
    var position = seed.arr("position").let { Geo(it[0].jsonPrimitive.content.toDouble(), it[1].jsonPrimitive.content.toDouble()) }
    var stateOfCharge = seed.dbl("stateOfCharge") ?: 100.0
    var odometerKm = seed.dbl("odometerKm") ?: 0.0
    var rentalId: Int? = null
    val damages = seed.arr("damages").map { it.jsonObject.let { d -> d.str("part")!! to d.str("state")!! } }.toMutableList()
}

class Phase(val state: String, val start: Instant)

class Rental(val id: Int, val userId: Int, val vehicleId: Int, val branchId: Int, val type: String, val insurance: Boolean,
             val reservedAt: Instant, var reservationEnd: Instant, val currency: String, val startPos: Geo, val startKm: Double) {
    var state = "RESERVATION"
    var startedAt: Instant? = null
    var endedAt: Instant? = null
    val phases = mutableListOf<Phase>()
    var reservationCost = 0.0
    var endKm: Double? = null
    var fileId: Int? = null
    var price: Map<String, Double>? = null
    var rebates = listOf<Map<String, Any?>>()
    var rating: Int? = null
    var ratingDescription: String? = null
    var cancellation: Pair<Int?, String>? = null
}

class Voucher(val id: Int, val userId: Int, val branchId: Int, val voucherType: String, val type: String, val name: String?,
              val description: String?, val currency: String, val valueGross: Double?, val tax: Double,
              val numberOfRentals: Int?, val discount: Double?, val rentalRebate: Double?, val signup: Boolean,
              val code: String?, val createdAt: Instant, val validUntil: Instant?) {
    var remainingGross = valueGross
    var remainingRentals = numberOfRentals
}

class UserSubscription(val userId: Int, val details: JsonObject, var validUntil: Instant) {
    var autoRenewal = "ACTIVE"
}

class Payment(val id: Int, val userId: Int, val kind: String, val ref: String, val branchId: Int, val amount: Double,
              val currency: String, val method: String?, val groupId: Int?, val createdAt: Instant) {
    var status = "OPEN"
}

class Group(val id: Int, val ownerId: Int, val code: String, val body: JsonObject, val country: String) {
    val members = linkedSetOf<Int>()
}

class GroupRequest(val id: Int, val groupId: Int, val userId: Int) {
    var state = "REQUESTED"
}

class PhoneCode(val code: String, val sentAt: Instant, val expiresAt: Instant, val branchId: Int?) {
    var attempts = 0
}
class Token(val userId: Int, val expiresAt: Instant)

class Store(seedText: String) {
    val seed: JsonObject = Json.parseToJsonElement(seedText).jsonObject
    var clockOffset: Duration = Duration.ZERO
    fun now(): Instant = Instant.now().plus(clockOffset)

    private var nextId = 1000
    fun id() = ++nextId

    /** The payment service's card-encryption key, "exponent|modulus" in hex as the card form reads it. */
    val cardKeys by lazy { java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair() }
    val cardPublicKey: String by lazy {
        val key = cardKeys.public as java.security.interfaces.RSAPublicKey
        key.publicExponent.toString(16).uppercase() + "|" + key.modulus.toString(16).uppercase()
    }

    val branches: List<JsonObject> = seed.arr("branches").map { it.jsonObject }
    val categories: List<JsonObject> = seed.arr("categories").map { it.jsonObject }
    val vehicles = seed.arr("vehicles").map { Vehicle(it.jsonObject) }
    val termsVersion = branches.associate { it.int("id")!! to it.int("termsId")!! }.toMutableMap()
    val users = mutableListOf<User>()
    val accessTokens = mutableMapOf<String, Token>()
    val refreshTokens = mutableMapOf<String, Token>()
    val phoneCodes = mutableMapOf<String, PhoneCode>()
    val rentals = mutableListOf<Rental>()
    val files = mutableMapOf<Int, ByteArray>()
    val sources = mutableListOf<PaymentSource>()
    val defaultSource = mutableMapOf<String, String>()
    val vouchers = mutableListOf<Voucher>()
    val redeemed = mutableSetOf<Pair<String, Int>>()
    val subscriptions = mutableListOf<UserSubscription>()
    val payments = mutableListOf<Payment>()
    val groups = mutableListOf<Group>()
    val groupRequests = mutableListOf<GroupRequest>()

    init {
        seed.arr("users").forEach { e ->
            val o = e.jsonObject
            val u = newUser(o.str("phone"))
            u.firstName = o.str("firstName"); u.lastName = o.str("lastName"); u.email = o.str("email")
            u.birthdate = o.str("birthdate"); u.street = o.str("street"); u.postcode = o.str("postcode"); u.city = o.str("city")
            u.licenseState = o.str("licenseVerificationState") ?: u.licenseState
            u.manualState = o.str("manualVerificationState") ?: u.manualState
            u.homeCurrency = o.str("currency") ?: u.homeCurrency
            u.balances[u.homeCurrency] = o.dbl("balance") ?: 0.0
            o.obj("acceptedTerms")?.forEach { (b, t) -> u.acceptedTerms[b.toInt()] = t.jsonPrimitive.content.toInt() }
        }
        seed.arr("groups").forEach { e ->
            val o = e.jsonObject
            val owner = users.first { it.phone == o.str("ownerPhone") }
            groups += Group(id(), owner.id, o.str("code")!!, o.without("ownerPhone", "code"), o.str("country") ?: "NL").also { it.members += owner.id }
        }
    }

    fun newUser(phone: String?): User = User(id(), phone).also { users += it }
    fun branch(id: Int) = branches.firstOrNull { it.int("id") == id } ?: fail(404, "B404", "Branch $id not found")
    fun category(id: Int) = categories.first { it.int("id") == id }
    fun rates(categoryId: Int, branchId: Int): JsonObject =
        category(categoryId).obj("rates")?.obj(branchId.toString()) ?: fail(422, "V422", "No pricing for category $categoryId in branch $branchId")
    fun currency(branchId: Int) = branch(branchId).str("currency")!!
    fun tax(branchId: Int) = branch(branchId).dbl("tax") ?: 0.0
    fun user(id: Int) = users.first { it.id == id }
}
