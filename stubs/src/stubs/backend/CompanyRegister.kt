// Stand-in for the company register (KvK search): a number exists when it is in the server's
// register (seed "kvkRegister"); malformed numbers answer 400, unknown ones 404.
package stubs.backend

import kotlinx.serialization.json.jsonObject

fun Router.companyRegister(s: Store) {
    get("kvk/**", Auth.NONE) { c ->
        val number = c.q("kvkNummer") ?: c.q("kvkNumber") ?: c.params.values.lastOrNull() ?: ""
        if (!Regex("""\d{8}""").matches(number)) fail(400, "IPD0004", "KvK number must be 8 digits")
        val hit = s.seed.arr("kvkRegister").map { it.jsonObject }.filter { it.str("kvkNummer") == number }
        if (hit.isEmpty()) fail(404, "IPD0005", "KvK number $number not found")
        Reply(200, BackendServer.JSON, j(mapOf("pagina" to 1, "resultatenPerPagina" to 10, "totaal" to hit.size, "resultaten" to hit)).toString())
    }
}
