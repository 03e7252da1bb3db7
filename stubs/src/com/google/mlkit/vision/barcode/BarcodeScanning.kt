// Stand-in for ML Kit barcode scanning (play-services-mlkit-barcode-scanning:
// com.google.mlkit.vision.barcode): the scanner decodes with ZXing, answering through a Task.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import java.io.Closeable

class BarcodeScannerOptions private constructor(internal val formats: Int) {
    class Builder {
        private var formats = Barcode.FORMAT_ALL_FORMATS
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = apply { formats = moreFormats.fold(format) { a, b -> a or b } }
        fun build() = BarcodeScannerOptions(formats)
    }
}

interface BarcodeScanner : Closeable {
    fun process(image: InputImage): Task<List<Barcode>>
}

object BarcodeScanning {
    private val formats = mapOf(
        Barcode.FORMAT_CODE_128 to BarcodeFormat.CODE_128, Barcode.FORMAT_CODE_39 to BarcodeFormat.CODE_39,
        Barcode.FORMAT_CODE_93 to BarcodeFormat.CODE_93, Barcode.FORMAT_CODABAR to BarcodeFormat.CODABAR,
        Barcode.FORMAT_DATA_MATRIX to BarcodeFormat.DATA_MATRIX, Barcode.FORMAT_EAN_13 to BarcodeFormat.EAN_13,
        Barcode.FORMAT_EAN_8 to BarcodeFormat.EAN_8, Barcode.FORMAT_ITF to BarcodeFormat.ITF,
        Barcode.FORMAT_QR_CODE to BarcodeFormat.QR_CODE, Barcode.FORMAT_UPC_A to BarcodeFormat.UPC_A,
        Barcode.FORMAT_UPC_E to BarcodeFormat.UPC_E, Barcode.FORMAT_PDF417 to BarcodeFormat.PDF_417,
        Barcode.FORMAT_AZTEC to BarcodeFormat.AZTEC
    )

    @JvmStatic @JvmOverloads
    fun getClient(options: BarcodeScannerOptions = BarcodeScannerOptions.Builder().build()): BarcodeScanner = object : BarcodeScanner {
        private val wanted = formats.filterKeys { options.formats == Barcode.FORMAT_ALL_FORMATS || options.formats and it != 0 }

        /** The barcodes found (at most one), an empty list when none; an unreadable image fails the task. */
        override fun process(image: InputImage): Task<List<Barcode>> = try {
            // The image's rotationDegrees is not applied here, unlike ML Kit, which turns the
            // image upright before detection.
            val reader = MultiFormatReader().apply {
                setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to wanted.values.toList(), DecodeHintType.TRY_HARDER to true))
            }
            val found = try {
                // Decodes at most one code; ML Kit reports every barcode it finds in the image.
                reader.decodeWithState(BinaryBitmap(HybridBinarizer(image.luminance())))
            } catch (e: ReaderException) {
                null
            }
            Tasks.forResult(listOfNotNull(found?.let { r -> Barcode(r.text, wanted.entries.first { it.value == r.barcodeFormat }.key) }))
        } catch (e: Exception) {
            Tasks.forException(e)
        }

        override fun close() {}
    }
}
