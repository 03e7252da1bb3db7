// Stand-in for the payment service: the bank (issuer) list of a payment method and the hosted
// payment page the app sends the user to. Payments stay "not paid"; only a test's own call to
// BackendServer.markPaid settles one.
package stubs.backend

import kotlinx.serialization.json.jsonObject

fun createPayment(s: Store, srv: BackendServer, u: User, kind: String, ref: String, branchId: Int, amount: Double, currency: String,
                  method: String?, groupId: Int?): Payment =
    Payment(s.id(), u.id, kind, ref, branchId, amount, currency, method, groupId, s.now()).also {
        s.payments += it
        srv.log("payment ${it.id} opened: $kind $ref $amount $currency via ${method ?: "-"} (not paid)")
    }

fun paymentUrl(srv: BackendServer, p: Payment) = "${srv.paymentsUrl}pay/${p.id}"

fun paymentDto(srv: BackendServer, p: Payment) = mapOf("paymentId" to p.id, "status" to p.status, "amount" to p.amount, "currency" to p.currency, "url" to paymentUrl(srv, p))

fun Router.paymentService(s: Store, srv: BackendServer) {
    post("payments/paymentMethods", Auth.NONE) { c ->
        val currency = c.json.obj("amount")?.str("currency") ?: fail(400, "702", "amount.currency missing")
        val issuers = s.seed.obj("banks")?.get(currency)
        val methods = if (issuers == null) emptyList() else listOf(mapOf("type" to "ideal", "name" to "iDEAL", "issuers" to issuers))
        Reply(200, BackendServer.JSON, j(mapOf("paymentMethods" to methods)).toString())
    }
    get("payments/pay/{id}", Auth.NONE) { c ->
        val p = s.payments.firstOrNull { it.id.toString() == c.p("id") } ?: fail(404, "P404", "Payment not found")
        val state = if (p.status == "PAID") "paid" else "not paid"
        // The page has no way to pay, unlike a real hosted payment page; it only shows the
        // payment's status and a link back into the app, whose success flag is true only when the
        // status is PAID.
        Reply(200, "text/html; charset=utf-8", "<html><body><h1>Payment ${p.id}</h1><p>${p.amount} ${p.currency} (${p.kind} ${p.ref}): $state.</p>" +
            "<a href=\"gourban://app/payment_return?success=${p.status == "PAID"}\">Back to the app</a></body></html>")
    }
}
