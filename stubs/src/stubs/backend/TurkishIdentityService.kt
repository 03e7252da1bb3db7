// Stand-in for the Turkish identity (TC Kimlik) check, a SOAP service: true only when the number
// passes the published checksum rule and matches the name and birth year registered on the server
// (seed "turkishRegister").
package stubs.backend

import java.util.Locale
import kotlinx.serialization.json.jsonObject

fun tcKimlikValid(id: String): Boolean {
    if (!Regex("""[1-9]\d{10}""").matches(id)) return false
    val d = id.map { it - '0' }
    val odd = d[0] + d[2] + d[4] + d[6] + d[8]
    val even = d[1] + d[3] + d[5] + d[7]
    return Math.floorMod(odd * 7 - even, 10) == d[9] && d.take(10).sum() % 10 == d[10]
}

private val TR = Locale.forLanguageTag("tr-TR")
private fun norm(v: String?) = v.orEmpty().trim().uppercase(TR)

private fun soap(result: String) = """<?xml version="1.0" encoding="utf-8"?>
<soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
<soap:Body><TCKimlikNoDogrulaResponse xmlns="http://tckimlik.nvi.gov.tr/WS"><TCKimlikNoDogrulaResult>$result</TCKimlikNoDogrulaResult></TCKimlikNoDogrulaResponse></soap:Body>
</soap:Envelope>"""

fun Router.turkishIdentityService(s: Store) {
    val handler = { c: Call ->
        val xml = String(c.body)
        fun field(name: String) = c.q(name) ?: Regex("<(?:\\w+:)?$name>([^<]*)</(?:\\w+:)?$name>").find(xml)?.groupValues?.get(1)
        val id = field("TCKimlikNo")
        val first = field("Ad")
        val last = field("Soyad")
        val year = field("DogumYili")
        if (id == null || first == null || last == null || year == null) {
            Reply(500, "text/xml; charset=utf-8", """<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>TCKimlikNo, Ad, Soyad and DogumYili are required</faultstring></soap:Fault></soap:Body></soap:Envelope>""")
        } else {
            val ok = tcKimlikValid(id) && s.seed.arr("turkishRegister").map { it.jsonObject }.any {
                it.str("tcKimlikNo") == id && norm(it.str("firstName")) == norm(first) && norm(it.str("lastName")) == norm(last) && it.int("birthYear").toString() == year.trim()
            }
            Reply(200, "text/xml; charset=utf-8", soap(ok.toString()))
        }
    }
    // Any path under tckimlik reaches the same handler by GET or POST, whereas the real service
    // answers only at its own endpoint. Each field is read from the query first, then from the XML
    // body under any namespace prefix.
    post("tckimlik/**", Auth.NONE, handler)
    get("tckimlik/**", Auth.NONE, handler)
}
