/*
 * Reads a SOAP verification response from a stream and returns the text of its
 * TCKimlikNoDogrulaResult element, or "error" when the envelope holds no body with that result.
 * parse builds a pull parser with namespace processing off, moves to the root tag and hands it to
 * readSoapResult, which walks envelope, body and response in nested loops. Each loop ends on its
 * own element's end tag and passes unknown children to skipElement. That leaves the parser on the
 * child's end tag, so the enclosing loop carries on with the next sibling.
 */
package nl.nornedex.gourban.app.utils

import android.util.Xml
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class TurkishCheckXMLMapper {


    companion object {

        /**
         * <?xml version="1.0" encoding="UTF-8"?>
         * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
         *     <soap:Body>
         *         <TCKimlikNoDogrulaResponse xmlns="http://tckimlik.nvi.gov.tr/WS">
         *             <TCKimlikNoDogrulaResult>true</TCKimlikNoDogrulaResult>
         *         </TCKimlikNoDogrulaResponse>
         *     </soap:Body>
         * </soap:Envelope>
         */
        @Throws(XmlPullParserException::class, IOException::class)
        fun readSoapResult(parser: XmlPullParser): String {
            // Stays "error" when the envelope has no soap:Body child at all; each level below
            // resets it to null until a result is read.
            var value: String? = "error"
            parser.require(XmlPullParser.START_TAG, null, "soap:Envelope")
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                // Names keep their prefix, as in "soap:Body", because parse turns namespace
                // processing off; with it on, the name would be just "Body".
                if (parser.name == "soap:Body") {
                    parser.require(XmlPullParser.START_TAG, null, "soap:Body")
                    value = null
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.eventType != XmlPullParser.START_TAG) continue
                        if (parser.name == "TCKimlikNoDogrulaResponse") {
                            parser.require(XmlPullParser.START_TAG, null, "TCKimlikNoDogrulaResponse")
                            value = null
                            while (parser.next() != XmlPullParser.END_TAG) {
                                if (parser.eventType != XmlPullParser.START_TAG) continue
                                if (parser.name == "TCKimlikNoDogrulaResult") {
                                    parser.require(XmlPullParser.START_TAG, null, "TCKimlikNoDogrulaResult");
                                    // For content such as "true" the event after the start tag is
                                    // TEXT, and nextTag then moves onto the closing tag. An empty
                                    // element gives END_TAG at once and yields an empty string, so
                                    // both paths end on the end tag checked below.
                                    value = if (parser.next() == XmlPullParser.TEXT) {
                                        val result: String = parser.text
                                        parser.nextTag()
                                        result
                                    } else {
                                        ""
                                    }
                                    parser.require(XmlPullParser.END_TAG, null, "TCKimlikNoDogrulaResult");
                                } else {
                                    skipElement(parser)
                                }
                            }
                        } else {
                            skipElement(parser)
                        }
                    }
                    // A body without a result falls back to the error value
                    if (value == null) value = "error"
                } else {
                    skipElement(parser)
                }
            }
            return value ?: "error"
        }

        @Throws(XmlPullParserException::class, IOException::class)
        fun skipElement(parser: XmlPullParser) {
            // Throws IllegalStateException unless called on a start tag. Counts nesting: for
            // <a><b/></a> depth goes 1, 2, 1, 0 and returns with the parser on </a>.
            if (parser.eventType != XmlPullParser.START_TAG) {
                throw IllegalStateException()
            }
            var depth = 1
            while (depth != 0) {
                when (parser.next()) {
                    XmlPullParser.END_TAG -> depth--
                    XmlPullParser.START_TAG -> depth++
                }
            }
        }



        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(inputStream: InputStream): String = inputStream.use { stream ->
            val parser: XmlPullParser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(stream, null)
            // Skips the prolog and whitespace to the root start tag, which readSoapResult requires
            // to be soap:Envelope.
            parser.nextTag()
            readSoapResult(parser)
        }

    }
}
