// Stand-in for the app's backend: sign-in (phone codes "sent" by printing them to the log, the
// stand-in for the SMS gateway), tokens, the current user, terms, devices, file upload and the
// start of the licence check.
package stubs.backend

import java.nio.charset.StandardCharsets.ISO_8859_1
import java.security.MessageDigest
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import kotlinx.serialization.json.JsonObject

private val ACCESS_TTL: Duration = Duration.ofHours(1)
private val REFRESH_TTL: Duration = Duration.ofDays(30)
private val CODE_TTL: Duration = Duration.ofMinutes(5)
private val RESEND_AFTER: Duration = Duration.ofSeconds(60)
private val PHONE = Regex("""\+[1-9]\d{7,14}""")

fun issueTokens(s: Store, u: User): Map<String, Any?> {
    val access = randomToken()
    val refresh = randomToken()
    val expires = s.now().plus(ACCESS_TTL)
    s.accessTokens[access] = Token(u.id, expires)
    s.refreshTokens[refresh] = Token(u.id, s.now().plus(REFRESH_TTL))
    return mapOf("accessToken" to access, "accessTokenExpireDate" to iso(expires), "refreshToken" to refresh)
}

fun userDto(s: Store, u: User): Map<String, Any?> {
    if (u.balances.isEmpty()) u.balances[u.homeCurrency] = 0.0
    val credits = activeVouchers(s, u.id).filter { it.remainingGross != null }
    val creditGross = money(credits.sumOf { it.remainingGross!! })
    val creditNet = money(credits.sumOf { it.remainingGross!! / (1 + it.tax) })
    val hasSource = s.sources.any { it.ownerUser == u.id && it.groupId == null }
    return mapOf(
        "firstName" to u.firstName, "lastName" to u.lastName, "email" to u.email, "phone" to u.phone,
        "phoneIsVerified" to (u.phone != null && "PHONE" in u.signInMethods), "emailIsVerified" to (u.email != null),
        "birthdate" to u.birthdate, "street" to u.street, "postcode" to u.postcode, "city" to u.city,
        "receiveNewsletter" to u.receiveNewsletter, "rides" to u.rides, "signInMethods" to u.signInMethods.toList(),
        "balances" to u.balances.entries.mapIndexed { i, (cur, v) ->
            mapOf("id" to u.id * 10 + i, "value" to money(v), "name" to "Personal $cur", "defaultBalance" to (cur == u.homeCurrency), "currency" to cur,
                "remainingVouchersGrossValue" to money(credits.filter { it.currency == cur }.sumOf { it.remainingGross!! }))
        },
        "customProperties" to u.customProperties, "manualVerificationState" to u.manualState,
        "licenseVerificationState" to u.licenseState, "credits" to mapOf("remainingValueNet" to creditNet, "remainingValueGross" to creditGross),
        "referralCode" to u.referralCode, "ridesKilometers" to money(u.ridesKm), "signupFeeSettled" to u.signupFeeSettled,
        "paymentState" to when { u.pushCompleted -> "PUSH_COMPLETED"; hasSource -> "SOURCE_ADDED"; else -> "NONE" },
        "paymentSourceIsAvailable" to hasSource, "co2SavedInG" to money(u.co2),
    )
}

/** U601 when the branch's terms were never accepted, U602 when newer terms were published since. */
fun checkTerms(s: Store, u: User, branchId: Int) {
    val accepted = u.acceptedTerms[branchId] ?: fail(403, "U601", "Terms and conditions of branch $branchId not accepted")
    if (accepted != s.termsVersion[branchId]) fail(403, "U602", "Updated terms and conditions of branch $branchId not accepted")
}

private fun termsDto(srv: BackendServer, s: Store, branchId: Int): Map<String, Any?> {
    s.branch(branchId)
    val id = s.termsVersion.getValue(branchId)
    return mapOf("branchId" to branchId, "termsAndConditions" to mapOf("id" to id,
        "termsAndConditionsUrl" to "${srv.baseUrl}legal/terms/$branchId/$id", "privacyGuidelinesUrl" to "${srv.baseUrl}legal/privacy/$branchId/$id"))
}

private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

private fun socialIdentity(c: Call): String {
    val token = c.json.str("token")?.trim().orEmpty()
    val type = c.json.str("socialLoginType").orEmpty()
    if (token.isEmpty() || type !in setOf("GOOGLE", "FACEBOOK")) fail(400, "AUTH400", "A social token and socialLoginType GOOGLE or FACEBOOK are needed")
    return "$type:" + token.removePrefix(type.lowercase() + ":")
}

private fun multipartFile(c: Call): ByteArray {
    val boundary = c.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
    if (boundary.isNullOrEmpty()) return c.body
    val text = String(c.body, ISO_8859_1)
    text.split("--$boundary").forEach { part ->
        val head = part.substringBefore("\r\n\r\n", "")
        if (head.contains("name=\"file\"") || head.contains("name=file") || head.contains("filename")) {
            return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(ISO_8859_1)
        }
    }
    return ByteArray(0)
}

fun Router.authRoutes(s: Store, srv: BackendServer) {
    post("auth/phone-verification-code", Auth.NONE) { c ->
        val phone = c.json.str("phoneNumber")?.replace(" ", "") ?: fail(400, "U302", "No phone number given")
        if (!PHONE.matches(phone)) fail(400, "U304", "Invalid phone number $phone")
        val time = c.q("time")?.toLongOrNull()
        val hash = c.q("hash")
        val key = s.seed.str("phoneHashKey").orEmpty()
        // Real time, not s.now(): the app signs with its wall clock, which the host's advance leaves alone.
        if (time == null || hash == null || Math.abs(Instant.now().epochSecond - time) > 300 || !hash.equals(sha256(key + time + phone + key), true))
            fail(400, "U303", "Request signature invalid, no SMS sent")
        s.phoneCodes[phone]?.let { if (it.expiresAt > s.now() && it.sentAt.plus(RESEND_AFTER) > s.now()) fail(409, "AUTH203", "A verification code was already sent") }
        val code = PhoneCode(randomDigits(4), s.now(), s.now().plus(CODE_TTL), c.json.int("branchId"))
        s.phoneCodes[phone] = code
        srv.log("SMS to $phone: verification code ${code.code} (valid until ${iso(code.expiresAt)})")
        mapOf("phoneNumber" to phone, "expiresAt" to iso(code.expiresAt))
    }
    post("auth/sign-in-phone", Auth.NONE) { c ->
        val phone = c.json.str("phoneNumber")?.replace(" ", "") ?: fail(400, "U302", "No phone number given")
        val entered = c.json.str("code")?.trim().orEmpty()
        val pending = s.phoneCodes[phone]
        if (pending == null || pending.expiresAt <= s.now() || pending.attempts >= 5) {
            s.phoneCodes.remove(phone)
            fail(400, "U305", "Verification code expired, request a new one")
        }
        if (pending.code != entered) {
            pending.attempts++
            fail(400, "U306", "Verification code does not match")
        }
        s.phoneCodes.remove(phone)
        val u = s.users.firstOrNull { it.phone == phone } ?: s.newUser(phone).also { nu ->
            pending.branchId?.let { b -> runCatching { nu.homeCurrency = s.currency(b) } }
        }
        u.signInMethods += "PHONE"
        issueTokens(s, u)
    }
    post("auth/sign-in-social", Auth.NONE) { c ->
        val id = socialIdentity(c)
        val u = s.users.firstOrNull { id in it.socialIds } ?: fail(404, "AUTH202", "No account for this social login, sign up first")
        issueTokens(s, u)
    }
    post("auth/refresh-token", Auth.NONE) { c ->
        val rt = c.json.str("refreshToken").orEmpty()
        // Kept until it expires: the app refreshes once for each request that got a 401 at the same time.
        val t = s.refreshTokens[rt]
        if (t == null || t.expiresAt <= s.now()) fail(401, "0001", "Refresh token unknown or expired")
        issueTokens(s, s.user(t.userId))
    }
    post("users/sign-up-social", Auth.NONE) { c ->
        val id = socialIdentity(c)
        if (s.users.any { id in it.socialIds }) fail(409, "AUTH204", "Account already exists")
        val u = s.newUser(null)
        u.socialIds += id
        u.signInMethods += id.substringBefore(":")
        c.json.int("branchId")?.let { b -> u.homeCurrency = s.currency(b) }
        userDto(s, u)
    }
    get("users/current") { c -> userDto(s, c.me) }
    patch("users/current") { c ->
        val u = c.me
        val b = c.json
        b.str("email")?.let { e ->
            if (!Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""").matches(e)) fail(400, "U141", "Invalid e-mail address")
            if (s.users.any { it !== u && it.email.equals(e, true) }) fail(409, "U141.3", "E-mail address already in use")
            u.email = e
        }
        b.str("phone")?.let { p ->
            if (!PHONE.matches(p)) fail(400, "U304", "Invalid phone number $p")
            if (s.users.any { it !== u && it.phone == p }) fail(409, "U141.4", "Phone number already in use")
            if (u.phone != p) u.signInMethods -= "PHONE"
            u.phone = p
        }
        b.str("birthdate")?.let { d ->
            val date = runCatching { LocalDate.parse(d) }.getOrElse { fail(400, "U142", "birthdate must be yyyy-MM-dd") }
            if (date.isAfter(LocalDate.now())) fail(400, "U142", "birthdate lies in the future")
            u.birthdate = d
        }
        b.str("firstName")?.let { u.firstName = it }
        b.str("lastName")?.let { u.lastName = it }
        b.str("postcode")?.let { u.postcode = it }
        (b.str("street") ?: b.str("address"))?.let { u.street = it }
        b.str("city")?.let { u.city = it }
        b.bool("receiveNewsletter")?.let { u.receiveNewsletter = it }
        b.obj("customProperties")?.let { u.customProperties = JsonObject(u.customProperties + it) }
        userDto(s, u)
    }
    post("users/current/devices") { c ->
        val id = c.json.str("deviceId")?.takeIf { it.isNotBlank() } ?: fail(400, "BAD_REQUEST", "deviceId missing")
        c.me.devices += id
        mapOf("deviceId" to id)
    }
    get("terms-and-conditions", Auth.OPTIONAL) { c -> termsDto(srv, s, c.qInt("branchId") ?: fail(400, "BAD_REQUEST", "branchId missing")) }
    post("terms-and-conditions/{id}/accept") { c ->
        val branchId = c.qInt("branchId") ?: fail(400, "BAD_REQUEST", "branchId missing")
        s.branch(branchId)
        if (s.termsVersion[branchId] != c.pInt("id")) fail(409, "U602", "These terms are not the current terms of branch $branchId")
        c.me.acceptedTerms[branchId] = c.pInt("id")
        c.me.customProperties = JsonObject(c.me.customProperties + ("acceptTermsAndConditions" to j(true)))
        termsDto(srv, s, branchId)
    }
    get("legal/{kind}/{branchId}/{id}", Auth.NONE) { c ->
        Reply(200, "text/html; charset=utf-8", "<html><body><h1>${c.p("kind")} ${c.p("id")}</h1><p>Branch ${c.p("branchId")}, local test server.</p></body></html>")
    }
    post("files") { c ->
        val bytes = multipartFile(c)
        if (bytes.isEmpty()) fail(400, "F400", "No file in the request")
        val id = s.id()
        s.files[id] = bytes
        srv.log("file $id stored: ${c.q("fileName")} ${c.q("mediaType")} ${bytes.size} bytes")
        mapOf("id" to id)
    }
    post("verifications/garsavex") { c ->
        c.me.licenseState = "CREATED"
        mapOf("host" to "${srv.baseUrl}verifications/garsavex/session/", "uuid" to java.util.UUID.randomUUID().toString(), "token" to randomToken(16))
    }
    get("verifications/garsavex/session/{token}", Auth.NONE) {
        Reply(200, "text/html; charset=utf-8", "<html><body><p>Licence check session (local test server).</p></body></html>")
    }
}
