package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import java.io.InputStream

/**
 * SOAP 1.1 identity check (TCKimlikNoDogrula) at the client's base URL; returns the raw SOAP answer
 * for TurkishCheckXMLMapper.
 */
class TurkeyIdVerificationApi(private val client: HttpClient) {

    suspend fun verifyTurkishUser(
        firstName: String,
        lastName: String,
        yearBirth: String,
        turkishId: String
    ): InputStream {
        val envelope = """<?xml version="1.0" encoding="utf-8"?>
            |<soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"><soap:Body>
            |<TCKimlikNoDogrula xmlns="$NAMESPACE"><TCKimlikNo>${turkishId.xml()}</TCKimlikNo><Ad>${firstName.xml()}</Ad>
            |<Soyad>${lastName.xml()}</Soyad><DogumYili>${yearBirth.xml()}</DogumYili></TCKimlikNoDogrula>
            |</soap:Body></soap:Envelope>""".trimMargin()
        return client.post {
            header("SOAPAction", "\"$NAMESPACE/TCKimlikNoDogrula\"")
            header(HttpHeaders.Accept, "text/xml")
            setBody(TextContent(envelope, ContentType.Text.Xml.withParameter("charset", "utf-8")))
        }.body<ByteArray>().inputStream()
    }

    private fun String.xml() =
        replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        private const val NAMESPACE = "http://tckimlik.nvi.gov.tr/WS"
    }
}
