// Stand-in for the app's backend: packages, ride passes, vouchers, subscriptions and payment
// sources. Every purchase only opens a payment at the payment service stand-in; what was bought is
// delivered when that payment is settled, which only a test's BackendServer.markPaid does.
package stubs.backend

import java.time.Instant
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

fun voucherStatus(s: Store, v: Voucher) = when {
    v.validUntil != null && v.validUntil <= s.now() -> "EXPIRED"
    v.remainingGross?.let { it <= 0.0 } == true || v.remainingRentals?.let { it <= 0 } == true -> "USED_UP"
    else -> "ACTIVE"
}

fun activeVouchers(s: Store, userId: Int) = s.vouchers.filter { it.userId == userId && voucherStatus(s, it) == "ACTIVE" }.sortedBy { it.validUntil ?: Instant.MAX }

fun voucherDto(s: Store, v: Voucher): Map<String, Any?> = mapOf(
    "validFrom" to iso(v.createdAt), "validUntil" to v.validUntil?.let(::iso), "type" to v.type, "status" to voucherStatus(s, v),
    "name" to v.name, "description" to v.description, "currency" to v.currency, "voucherType" to v.voucherType, "signup" to v.signup,
    "valueGross" to v.valueGross, "valueNet" to v.valueGross?.let { money(it / (1 + v.tax)) },
    "remainingValueGross" to v.remainingGross, "remainingValueNet" to v.remainingGross?.let { money(it / (1 + v.tax)) },
    "numberOfRentals" to v.numberOfRentals, "remainingNumberOfRentals" to v.remainingRentals,
    "discount" to v.discount, "rentalRebate" to v.rentalRebate, "voucherableCode" to v.code,
)

private fun addVoucher(s: Store, u: User, branchId: Int, voucherType: String, type: String, o: JsonObject, value: Double?, until: Instant?) =
    Voucher(s.id(), u.id, branchId, voucherType, type, o.str("name"), o.str("description"), s.currency(branchId), value, s.tax(branchId),
        o.int("numberOfRentals"), o.dbl("discount"), o.dbl("rentalRebate"), o.bool("signup") == true, o.str("code"), s.now(), until)
        .also { v ->
            s.vouchers += v
            val debt = -(u.balances[v.currency] ?: 0.0)
            if (debt > 0 && v.remainingGross != null) {
                val take = minOf(debt, v.remainingGross!!)
                v.remainingGross = money(v.remainingGross!! - take)
                u.balances[v.currency] = money(-debt + take)
            }
        }

private fun plusInterval(t: Instant, interval: String?): Instant = t.atZone(ZoneOffset.UTC).let {
    when (interval) { "DAILY" -> it.plusDays(1); "WEEKLY" -> it.plusWeeks(1); "YEARLY" -> it.plusYears(1); else -> it.plusMonths(1) }
}.toInstant()

private fun catalogue(s: Store, key: String) = s.seed.arr(key).map { it.jsonObject }

fun subscriptionDto(us: UserSubscription) = mapOf("validUntil" to iso(us.validUntil), "autoRenewal" to us.autoRenewal, "subscription" to us.details.without("branchId"))

/** Delivers what an open payment bought; false when the payment is unknown or already paid. */
fun settlePayment(s: Store, paymentId: Int): Boolean {
    val p = s.payments.firstOrNull { it.id == paymentId && it.status == "OPEN" } ?: return false
    p.status = "PAID"
    val u = s.user(p.userId)
    when (p.kind) {
        "PACKAGE" -> {
            val pkg = catalogue(s, "packages").first { it.str("code") == p.ref && it.int("branchId") == p.branchId }
            addVoucher(s, u, p.branchId, "PACKAGE", "VOUCHER", pkg, pkg.dbl("value"), s.now().plusSeconds((pkg.int("validDays") ?: 365) * 86_400L))
            u.pushCompleted = true
            if (pkg.bool("signup") == true || pkg.bool("initialPackage") == true) u.signupFeeSettled = true
        }
        "SUBSCRIPTION" -> {
            val d = catalogue(s, "subscriptions").first { it.str("code") == p.ref }
            val us = s.subscriptions.firstOrNull { it.userId == u.id && it.details.str("code") == p.ref && it.validUntil > s.now() }
                ?.also { it.validUntil = plusInterval(it.validUntil, d.str("interval")) }
                ?: UserSubscription(u.id, d, plusInterval(s.now(), d.str("interval"))).also { s.subscriptions += it }
            us.autoRenewal = "ACTIVE"
            addVoucher(s, u, p.branchId, "SUBSCRIPTION", "CONSTRAINTVOUCHER", d, null, us.validUntil)
        }
        "PAYMENT_SOURCE" -> {
            val src = if (p.ref == "CC") PaymentSource("ps_${s.id()}", u.id, p.groupId, "CC", listOfNotNull(u.firstName, u.lastName).joinToString(" ").ifEmpty { "Card holder" }, SECURE_CARD.takeLast(4), "visa", null, null)
            else PaymentSource("ps_${s.id()}", u.id, p.groupId, "PAYPAL", u.email ?: listOfNotNull(u.firstName, u.lastName).joinToString(" ").ifEmpty { "PayPal" }, null, null, null, null)
            s.sources += src
            s.defaultSource.putIfAbsent(sourceKey(u, p.groupId), src.id)
        }
    }
    return true
}

/** The card the stand-in asks a 3-D Secure check for: stored only once its payment page is completed (markPaid). */
const val SECURE_CARD = "4000000000000002"

private fun sourceKey(u: User, groupId: Int?) = groupId?.let { "g$it" } ?: "u${u.id}"

private fun scopeGroup(s: Store, c: Call): Int? = c.qInt("userGroupId")?.also { id ->
    val g = s.groups.firstOrNull { it.id == id } ?: fail(404, "UG404", "Business group $id not found")
    if (g.ownerId != c.me.id) fail(403, "UG403", "Only the group's manager manages its payment sources")
}

private fun sourcesOf(s: Store, c: Call, groupId: Int?): List<Map<String, Any?>> {
    val default = s.defaultSource[sourceKey(c.me, groupId)]
    return s.sources.filter { if (groupId != null) it.groupId == groupId else it.groupId == null && it.ownerUser == c.me.id }
        .sortedByDescending { it.id == default }
        .map { mapOf("id" to it.id, "type" to it.type, "owner" to it.owner, "last4" to it.last4, "brand" to it.brand, "expMonth" to it.expMonth, "expYear" to it.expYear) }
}

/** The number inside a client-side encrypted card: "prefix$rsa(aes key)$nonce(12)+aes-ccm(card json)"; null for other tokens. */
private fun encryptedCardNumber(s: Store, token: String): String? = runCatching {
    val (key, body) = token.split('$').drop(1).map { java.util.Base64.getDecoder().decode(it) }
    val aes = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(javax.crypto.Cipher.DECRYPT_MODE, s.cardKeys.private) }.doFinal(key)
    val counter = javax.crypto.spec.IvParameterSpec(byteArrayOf(2) + body.copyOf(12) + byteArrayOf(0, 0, 1))
    val json = javax.crypto.Cipher.getInstance("AES/CTR/NoPadding").apply { init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.spec.SecretKeySpec(aes, "AES"), counter) }
        .doFinal(body, 12, body.size - 12).decodeToString()
    Regex(""""number"\s*:\s*"(\d+)"""").find(json)!!.groupValues[1]
}.getOrNull()

private fun requireSource(s: Store, u: User) {
    if (s.defaultSource["u${u.id}"] == null) fail(422, "P422", "No default payment source")
}

fun Router.walletRoutes(s: Store, srv: BackendServer) {
    get("packages", Auth.OPTIONAL) { c ->
        val branchId = c.qInt("branchId") ?: fail(400, "BAD_REQUEST", "branchId missing")
        val hasValue = c.q("hasValue")?.toBooleanStrictOrNull()
        catalogue(s, "packages").filter { it.int("branchId") == branchId && (hasValue == null || (it.dbl("value") != null) == hasValue) }
            .map { it.without("validDays") }
    }
    fun buyPackage(c: Call, method: String?): Payment {
        val branchId = c.json.int("branchId") ?: fail(400, "BAD_REQUEST", "branchId missing")
        val code = c.json.str("packageCode") ?: fail(400, "BAD_REQUEST", "packageCode missing")
        val pkg = catalogue(s, "packages").firstOrNull { it.str("code") == code && it.int("branchId") == branchId } ?: fail(404, "P404", "Package $code not found")
        return createPayment(s, srv, c.me, "PACKAGE", code, branchId, pkg.dbl("price")!!, pkg.str("currency")!!, method, null)
    }
    post("packages/buy") { c ->
        requireSource(s, c.me)
        paymentDto(srv, buyPackage(c, "DEFAULT_SOURCE"))
    }
    post("packages/buy-with-payment-method") { c ->
        val method = c.json.str("pushMethod") ?: fail(400, "BAD_REQUEST", "pushMethod missing")
        val bank = c.json.str("info")
        if (bank != null && s.seed.obj("banks")?.values?.flatMap { it as List<*> }?.none { (it as JsonObject).str("id") == bank } != false)
            fail(400, "P400", "Unknown bank $bank")
        paymentDto(srv, buyPackage(c, listOfNotNull(method, bank).joinToString(":")))
    }
    get("subscriptions", Auth.OPTIONAL) { c ->
        val branchId = c.qInt("branchId")
        if (branchId != null) catalogue(s, "subscriptions").filter { it.int("branchId") == branchId }.map { it.without("branchId") }
        else s.subscriptions.filter { it.userId == c.me.id && it.validUntil > s.now() }.map(::subscriptionDto)
    }
    post("subscriptions/{code}") { c ->
        val d = catalogue(s, "subscriptions").firstOrNull { it.str("code") == c.p("code") } ?: fail(404, "S404", "Subscription ${c.p("code")} not found")
        if (activeSubscription(s, c.me.id, d.int("branchId")) != null) fail(409, "S409", "A subscription is already active")
        requireSource(s, c.me)
        paymentDto(srv, createPayment(s, srv, c.me, "SUBSCRIPTION", c.p("code"), d.int("branchId")!!, d.dbl("price")!!, d.str("currency")!!, "DEFAULT_SOURCE", null))
    }
    fun ownSubscription(c: Call) = s.subscriptions.firstOrNull { it.userId == c.me.id && it.details.str("code") == c.p("code") && it.validUntil > s.now() }
        ?: fail(404, "S404", "No running subscription ${c.p("code")}")
    delete("subscriptions/{code}") { c -> subscriptionDto(ownSubscription(c).also { it.autoRenewal = "INACTIVE" }) }
    patch("subscriptions/{code}") { c -> subscriptionDto(ownSubscription(c).also { it.autoRenewal = "ACTIVE" }) }
    get("vouchers") { c ->
        val type = c.q("voucherType")
        val status = c.q("status")
        val branchId = c.qInt("branchId")
        s.vouchers.filter { it.userId == c.me.id && (type == null || it.voucherType == type) && (branchId == null || it.branchId == branchId) && (status == null || voucherStatus(s, it) == status) }
            .sortedByDescending { it.createdAt }.map { voucherDto(s, it) }.let { paged(it, c.qInt("page"), c.qInt("size")) }
    }
    post("vouchers/redeem") { c ->
        val code = c.json.str("code")?.trim() ?: fail(400, "BAD_REQUEST", "code missing")
        val branchId = c.json.int("branchId") ?: fail(400, "BAD_REQUEST", "branchId missing")
        val o = catalogue(s, "vouchers").firstOrNull { it.str("code").equals(code, true) } ?: fail(404, "VO404", "Voucher code $code not found")
        if (o.int("branchId") != branchId) fail(422, "VO422", "Voucher code $code is not valid in this branch")
        val key = o.str("code")!!
        if (s.redeemed.any { it.first == key && (it.second == c.me.id || o.bool("singleUse") == true) }) fail(409, "VO409", "Voucher code $code was already redeemed")
        s.redeemed += key to c.me.id
        voucherDto(s, addVoucher(s, c.me, branchId, o.str("voucherType") ?: "PROMOTION", "VOUCHER", o, o.dbl("valueGross"),
            s.now().plusSeconds((o.int("validDays") ?: 90) * 86_400L)))
    }
    get("payment-sources") { c -> sourcesOf(s, c, scopeGroup(s, c)) }
    post("payment-sources") { c ->
        val groupId = scopeGroup(s, c)
        val token = c.json.str("token")?.takeIf { it.isNotBlank() } ?: fail(400, "P400", "Card token missing")
        if (c.json.str("type") != "CC") fail(400, "P400", "Only CC sources are added here; PAYPAL goes through request-method-creation-information")
        val digits = Regex("""\d{12,19}""").find(token)?.value ?: encryptedCardNumber(s, token)
        if (digits == SECURE_CARD) return@post mapOf("redirectToUrl" to paymentUrl(srv, createPayment(s, srv, c.me, "PAYMENT_SOURCE", "CC", s.branches.first().int("id")!!, 0.0, c.me.homeCurrency, "3ds", groupId)))
        val src = PaymentSource("ps_${s.id()}", c.me.id, groupId, "CC", listOfNotNull(c.me.firstName, c.me.lastName).joinToString(" ").ifEmpty { "Card holder" },
            digits?.takeLast(4), digits?.let { if (it.startsWith("4")) "visa" else if (it.startsWith("5")) "mc" else null }, null, null)
        s.sources += src
        s.defaultSource.putIfAbsent(sourceKey(c.me, groupId), src.id)
        mapOf("redirectToUrl" to null)
    }
    post("payment-sources/request-method-creation-information") { c ->
        val groupId = scopeGroup(s, c)
        when (val type = c.json.str("type") ?: c.json.values.firstNotNullOfOrNull { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }) {
            "CC" -> mapOf("publicKey" to s.cardPublicKey)
            "PAYPAL" -> {
                val p = createPayment(s, srv, c.me, "PAYMENT_SOURCE", "PAYPAL", s.branches.first().int("id")!!, 0.0, c.me.homeCurrency, "paypal", groupId)
                mapOf("method" to "paypal", "paymentData" to randomToken(16), "reference" to p.id.toString(), "url" to paymentUrl(srv, p))
            }
            else -> fail(400, "P400", "Unknown payment method $type")
        }
    }
    patch("payment-sources/default") { c ->
        val groupId = scopeGroup(s, c)
        val id = c.json.str("sourceId") ?: fail(400, "BAD_REQUEST", "sourceId missing")
        if (sourcesOf(s, c, groupId).none { it["id"] == id }) fail(404, "P404", "Payment source $id not found")
        s.defaultSource[sourceKey(c.me, groupId)] = id
        sourcesOf(s, c, groupId)
    }
    delete("payment-sources/{id}") { c ->
        val groupId = scopeGroup(s, c)
        val id = c.p("id")
        if (sourcesOf(s, c, groupId).none { it["id"] == id }) fail(404, "P404", "Payment source $id not found")
        s.sources.removeAll { it.id == id }
        val key = sourceKey(c.me, groupId)
        if (s.defaultSource[key] == id) {
            s.defaultSource.remove(key)
            sourcesOf(s, c, groupId).firstOrNull()?.let { s.defaultSource[key] = it["id"] as String }
        }
        sourcesOf(s, c, groupId)
    }
}
