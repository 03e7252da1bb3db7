// Stand-in for the app's backend (the NorneDexApi server) for local runs and tests: an in-memory HTTP
// server on 127.0.0.1. The same port also serves the stand-ins of the outside services (directions,
// payment service, company register, Turkish identity check); see the files named after them.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.Collections
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/*
 Paths (relative to baseUrl "http://127.0.0.1:PORT/"). Envelopes: D = {"data":...}, P = {"data":[...],"paging":{...}}.
 Errors: {"error":{"errorCode","errorMessage"}}. Auth: A = bearer token needed, a = token optional, - = none.
 | Verb   | Path                                                   | Body / query                                   | Response                                   | Auth |
 | POST   | auth/phone-verification-code?time=&hash=               | {phoneNumber, branchId}                        | D {phoneNumber, expiresAt}                 | -    |
 | POST   | auth/sign-in-phone                                     | {phoneNumber, code}                            | D AuthResponse                             | -    |
 | POST   | auth/sign-in-social                                    | {token, socialLoginType}                       | D AuthResponse                             | -    |
 | POST   | auth/refresh-token                                     | {refreshToken}                                 | D AuthResponse                             | -    |
 | POST   | users/sign-up-social                                   | {token, socialLoginType, branchId}             | D User (AUTH204 if it exists)              | -    |
 | GET    | users/current                                          |                                                | D User                                     | A    |
 | PATCH  | users/current                                          | UpdateUserRequest (set fields only)            | D User                                     | A    |
 | POST   | users/current/devices                                  | {deviceId}                                     | D {deviceId}                               | A    |
 | GET    | terms-and-conditions?branchId=                         |                                                | D {branchId, termsAndConditions}           | a    |
 | POST   | terms-and-conditions/{termsId}/accept?branchId=        |                                                | D {branchId, termsAndConditions}           | A    |
 | POST   | files?public=&mediaType=&fileName=                     | multipart part "file"                          | D {id}                                     | A    |
 | POST   | verifications/garsavex                                 |                                                | D {host, uuid, token}                      | A    |
 | GET    | branches                                               | (city branches, then countryBranches)          | D [Branch]                                 | a    |
 | GET    | branches/resolve                    (Device-Position) |                                                | D {branches:[Branch]}                      | a    |
 | GET    | branches/{id}/intersectable                            |                                                | D [{id}]                                   | a    |
 | GET    | promotions?branchId=                                   |                                                | D [PromotionalZone]                        | a    |
 | GET    | vehicles                                               |                                                | D [Vehicle]                                | a    |
 | GET    | vehicles/categories                                    |                                                | D "<JSON text of [VehicleCategory]>"       | a    |
 | GET    | vehicles/{id}                                          | (U601/U602 when terms not accepted)            | D Vehicle                                  | a    |
 | GET    | vehicles/{id}/damages                                  |                                                | D [VehicleDamage]                          | a    |
 | POST   | vehicles/{id}/damages                                  | ReportVehicleDamage                            | D VehicleDamage                            | A    |
 | GET    | rentals/additions?vehicleCategoryId=&branchId=         |                                                | D [RentalAdditions]                        | a    |
 | GET    | rentals?state=..&type=&size=&page=                     |                                                | P [Rental]                                 | A    |
 | POST   | rentals                             (Device-Position) | {vehicleId?, vehicleCode?, groupCode?, insurance} | D Rental (RESERVATION)                  | A    |
 | GET    | rentals/{id}                                           |                                                | D Rental                                   | A    |
 | DELETE | rentals/{id}                                           |                                                | D Rental (CANCELLED)                       | A    |
 | POST   | rentals/{id}/buy-reservation?minutes=                  |                                                | D Rental                                   | A    |
 | POST   | rentals/{id}/execute-operation      (Device-Position) | {operation: START|PARK|DRIVE|OPEN_TAILBOX} or {operation: END, fileId} | D Rental | A |
 | POST   | rentals/{id}/rating                                    | {rating, ratingDescription}                    | D Rental                                   | A    |
 | POST   | rentals/{id}/cancellation-reasons                      | {rating, ratingDescription}                    | D Rental                                   | A    |
 | GET    | packages?branchId=&hasValue=                           |                                                | D [Package]                                | a    |
 | POST   | packages/buy                                           | {branchId, packageCode}                        | D Payment (OPEN)                           | A    |
 | POST   | packages/buy-with-payment-method                       | {branchId, packageCode, pushMethod, info?}     | D {url, paymentId, status}                 | A    |
 | GET    | subscriptions                                          |                                                | D [UserSubscription]                       | A    |
 | GET    | subscriptions?branchId=                                |                                                | D [SubscriptionDetails]                    | a    |
 | POST   | subscriptions/{code}                                   |                                                | D Payment (OPEN)                           | A    |
 | DELETE | subscriptions/{code}                                   |                                                | D UserSubscription (autoRenewal INACTIVE)  | A    |
 | PATCH  | subscriptions/{code}                                   |                                                | D UserSubscription (autoRenewal ACTIVE)    | A    |
 | GET    | vouchers?constraint&voucherType=&status=&branchId=&sort=createdAt,desc&size=&page= |                    | P [Voucher]                                | A    |
 | POST   | vouchers/redeem                                        | {branchId, code}                               | D Voucher                                  | A    |
 | GET    | payment-sources?userGroupId=                           |                                                | D [PaymentSource] (default first)          | A    |
 | POST   | payment-sources?userGroupId=                           | {type, token}                                  | D {redirectToUrl?}                         | A    |
 | POST   | payment-sources/request-method-creation-information?userGroupId= | {type: "CC"|"PAYPAL"}                | D {publicKey} / {method,paymentData,reference,url} | A |
 | PATCH  | payment-sources/default?userGroupId=                   | {sourceId}                                     | D [PaymentSource]                          | A    |
 | DELETE | payment-sources/{id}?userGroupId=                      |                                                | D [PaymentSource]                          | A    |
 | GET    | groups                                                 |                                                | P [{code, name}]                           | A    |
 | GET    | groups/requests                                        |                                                | P [RequestBusinessAccountMembership]       | A    |
 | POST   | groups/{code}/requests                                 |                                                | D RequestBusinessAccountMembership         | A    |
 | PATCH  | groups/requests/{id}                                   | {state: "RETRACTED"}                           | D RequestBusinessAccountMembership         | A    |
 | POST   | groups/{code}/leave                                    |                                                | D {code, name}                             | A    |
 | GET    | groups-management                                      |                                                | P [ManagedBusinessAccount]                 | A    |
 | POST   | groups-management                                      | CreateBusinessAccountRequest                   | D ManagedBusinessAccount                   | A    |
 | GET    | groups-management/{id}/members                         |                                                | D [BusinessAccountMember]                  | A    |
 | GET    | groups-management/{id}/requests                        |                                                | D [BusinessAccountMemberRequest]           | A    |
 | PATCH  | groups-management/{id}/requests/{requestOrUserId}      | {state: "APPROVED"|"REJECTED"}                 | D BusinessAccountMemberRequest             | A    |
 | POST   | groups-management/{id}/{userCode}/remove               |                                                | D ManagedBusinessAccount                   | A    |
 Outside services on the same port (no envelope):
 | GET    | directions/json?origin=lat,lon&destination=lat,lon&mode=walking|driving|cycling | DirectionsDTO {routes:[{distance,duration,geometry}]} |
 | POST   | payments/paymentMethods    BankRequestDTO              | AdyenBankResponseDTO {paymentMethods:[{issuers:[{id,name}]}]} |
 | GET    | payments/pay/{paymentId}                               | HTML page of the payment (stays "not paid")   |
 | GET    | kvk/zoeken?kvkNummer=                                  | 200 found / 404 not registered / 400 malformed |
 | GET    | mobile_sdk_api/settings?channel_key=  POST mobile_sdk_api/integrations/{id}/pageviews (SupportChatRoutes.kt) |
 | POST   | tckimlik/... (SOAP 1.1 TCKimlikNoDogrula, or query TCKimlikNo,Ad,Soyad,DogumYili) | SOAP envelope, result true|false |
*/

enum class Auth { NONE, OPTIONAL, REQUIRED }

class Reply(val status: Int, val contentType: String, val body: ByteArray) {
    constructor(status: Int, contentType: String, text: String) : this(status, contentType, text.toByteArray())
}

class Paged(val items: List<Any?>, val page: Int, val size: Int)

fun paged(all: List<Any?>, page: Int?, size: Int?): Paged {
    val sz = (size ?: 20).coerceIn(1, 1000)
    val pg = (page ?: 0).coerceAtLeast(0)
    return Paged(all, pg, sz)
}

class Call(private val ex: HttpExchange, val params: Map<String, String>, val query: Map<String, List<String>>, val body: ByteArray) {
    var user: User? = null
    val json: JsonObject by lazy {
        if (body.isEmpty()) JsonObject(emptyMap())
        else runCatching { Json.parseToJsonElement(String(body)).jsonObject }.getOrElse { fail(400, "BAD_REQUEST", "Body is not a JSON object") }
    }
    val me: User get() = user ?: fail(401, "0001", "Not authenticated")
    fun q(name: String) = query[name]?.firstOrNull()
    fun qAll(name: String) = query[name].orEmpty()
    fun qInt(name: String) = q(name)?.let { it.toIntOrNull() ?: fail(400, "BAD_REQUEST", "$name must be a number") }
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun p(name: String) = params.getValue(name)
    fun pInt(name: String) = p(name).toIntOrNull() ?: fail(404, "NOT_FOUND", "Unknown id ${p(name)}")
    /** Device-Position header "latitude;longitude". */
    val position: Geo?
        get() = header("Device-Position")?.split(";")?.takeIf { it.size == 2 }?.let { (lat, lon) ->
            val la = lat.trim().toDoubleOrNull()
            val lo = lon.trim().toDoubleOrNull()
            if (la == null || lo == null) fail(400, "BAD_REQUEST", "Device-Position must be latitude;longitude") else Geo(lo, la)
        }
}

class Route(val method: String, val parts: List<String>, val auth: Auth, val handler: (Call) -> Any?)

class Router {
    val routes = mutableListOf<Route>()
    fun add(method: String, pattern: String, auth: Auth, handler: (Call) -> Any?) {
        routes += Route(method, pattern.split("/"), auth, handler)
    }
    fun get(p: String, auth: Auth = Auth.REQUIRED, h: (Call) -> Any?) = add("GET", p, auth, h)
    fun post(p: String, auth: Auth = Auth.REQUIRED, h: (Call) -> Any?) = add("POST", p, auth, h)
    fun patch(p: String, auth: Auth = Auth.REQUIRED, h: (Call) -> Any?) = add("PATCH", p, auth, h)
    fun delete(p: String, auth: Auth = Auth.REQUIRED, h: (Call) -> Any?) = add("DELETE", p, auth, h)

    fun match(method: String, path: String): Pair<Route, Map<String, String>>? {
        val segs = path.trim('/').split("/")
        var pathMatched = false
        for (r in routes) {
            val wildcard = r.parts.last() == "**"
            if (if (wildcard) segs.size < r.parts.size - 1 else segs.size != r.parts.size) continue
            val params = mutableMapOf<String, String>()
            val ok = r.parts.withIndex().all { (i, part) ->
                when {
                    part == "**" -> true
                    part.startsWith("{") -> { params[part.trim('{', '}')] = segs[i]; true }
                    else -> part == segs[i]
                }
            }
            if (!ok) continue
            pathMatched = true
            if (r.method == method) return r to params
        }
        if (pathMatched) fail(405, "METHOD_NOT_ALLOWED", "$method not allowed on /$path")
        return null
    }
}

class BackendServer private constructor(private val http: HttpServer, val store: Store) {
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val directionsUrl: String get() = "${baseUrl}directions/json"
    val paymentsUrl: String get() = "${baseUrl}payments/"
    val kvkUrl: String get() = "${baseUrl}kvk/"
    val turkishIdUrl: String get() = "${baseUrl}tckimlik/"

    private val entries: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val log: List<String> get() = synchronized(entries) { entries.toList() }
    fun log(line: String) {
        entries += line
        println("[backend] $line")
    }

    private val router = Router().also {
        it.authRoutes(store, this)
        it.fleetRoutes(store, this)
        it.walletRoutes(store, this)
        it.groupRoutes(store)
        it.directionsService()
        it.paymentService(store, this)
        it.companyRegister(store)
        it.turkishIdentityService(store)
        it.supportChatRoutes(store)
    }

    fun stop() = http.stop(0)

    // Test hooks
    /** Marks an open payment paid and delivers what was bought; false when unknown or already paid. */
    fun markPaid(paymentId: Int): Boolean = synchronized(store) { settlePayment(store, paymentId) }
    /** Ids of payments that are still open, oldest first. */
    fun openPayments(): List<Int> = synchronized(store) { store.payments.filter { it.status == "OPEN" }.map { it.id } }
    /** The phone verification code currently valid for the phone number, as "sent" by SMS. */
    fun phoneCode(phone: String): String? = synchronized(store) { store.phoneCodes[phone]?.takeIf { it.expiresAt > store.now() }?.code }
    /** Moves the server clock forward (token, code and reservation expiry). */
    fun advanceClock(by: Duration) = synchronized(store) { store.clockOffset = store.clockOffset.plus(by) }
    /** Publishes new terms for a branch; users then get U602 until they accept them. Returns the new terms id. */
    fun publishTerms(branchId: Int): Int = synchronized(store) { store.id().also { store.termsVersion[branchId] = it } }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trimStart('/')
        val query = parseQuery(ex.requestURI.rawQuery)
        val body = ex.requestBody.readBytes()
        val reply = try {
            val (route, params) = router.match(ex.requestMethod, path) ?: fail(404, "NOT_FOUND", "No route for /$path")
            val call = Call(ex, params.mapValues { URLDecoder.decode(it.value, "UTF-8") }, query, body)
            synchronized(store) {
                if (route.auth != Auth.NONE) call.user = authenticate(ex.requestHeaders.getFirst("Authorization"))
                if (route.auth == Auth.REQUIRED) call.me
                envelope(route.handler(call))
            }
        } catch (e: ApiError) {
            Reply(e.status, JSON, j(mapOf("error" to mapOf("errorCode" to e.code, "errorMessage" to (e.message ?: "")))).toString())
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, JSON, j(mapOf("error" to mapOf("errorCode" to "S500", "errorMessage" to e.toString()))).toString())
        }
        log("${ex.requestMethod} /$path${ex.requestURI.rawQuery?.let { "?$it" } ?: ""} -> ${reply.status}")
        ex.responseHeaders.add("Content-Type", reply.contentType)
        ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun authenticate(header: String?): User? {
        val token = header?.removePrefix("Bearer")?.trim().orEmpty()
        if (token.isEmpty()) return null
        val t = store.accessTokens[token] ?: fail(401, "0001", "Access token unknown")
        if (t.expiresAt <= store.now()) fail(401, "0001", "Access token expired")
        return store.user(t.userId)
    }

    private fun envelope(result: Any?): Reply = when (result) {
        is Reply -> result
        is Paged -> {
            val total = result.items.size
            val pages = (total + result.size - 1) / result.size
            val slice = result.items.drop(result.page * result.size).take(result.size)
            val paging = mapOf("page" to result.page, "size" to result.size, "totalElements" to total, "totalPages" to pages,
                "first" to (result.page == 0), "last" to (result.page >= pages - 1))
            Reply(200, JSON, j(mapOf("data" to slice, "paging" to paging)).toString())
        }
        else -> Reply(200, JSON, JsonObject(mapOf("data" to j(result))).toString())
    }

    private fun parseQuery(raw: String?): Map<String, List<String>> = raw.orEmpty().split("&").filter { it.isNotEmpty() }
        .map { it.split("=", limit = 2).let { kv -> URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8") } }
        .groupBy({ it.first }, { it.second })

    companion object {
        const val JSON = "application/json; charset=utf-8"

        fun start(port: Int = 0): BackendServer {
            val text = BackendServer::class.java.getResourceAsStream("/stubs/backend/seed.json")
                ?.use { it.readBytes().decodeToString() } ?: error("stubs/backend/seed.json not on the class path")
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val server = BackendServer(http, Store(text))
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
            http.start()
            server.log("listening on ${server.baseUrl}")
            return server
        }
    }
}

fun main(args: Array<String>) {
    val server = BackendServer.start(args.firstOrNull()?.toInt() ?: 8080)
    println("backend ${server.baseUrl} directions ${server.directionsUrl} payments ${server.paymentsUrl} kvk ${server.kvkUrl} turkish-id ${server.turkishIdUrl}")
    Thread.currentThread().join()
}
