// Stand-in for the ML Kit barcode result (barcode-scanning-common: com.google.mlkit.vision.barcode.common.Barcode).
package com.google.mlkit.vision.barcode.common

class Barcode internal constructor(val rawValue: String?, val format: Int) {
    val displayValue: String? get() = rawValue
    /**
     * Only URL or text here; ML Kit also recognizes types such as e-mail, phone, Wi-Fi and contact
     * info.
     */
    val valueType: Int get() = if (rawValue?.matches(Regex("^https?://.*")) == true) TYPE_URL else TYPE_TEXT

    companion object {
        const val FORMAT_UNKNOWN = -1
        const val FORMAT_ALL_FORMATS = 0
        const val FORMAT_CODE_128 = 1
        const val FORMAT_CODE_39 = 2
        const val FORMAT_CODE_93 = 4
        const val FORMAT_CODABAR = 8
        const val FORMAT_DATA_MATRIX = 16
        const val FORMAT_EAN_13 = 32
        const val FORMAT_EAN_8 = 64
        const val FORMAT_ITF = 128
        const val FORMAT_QR_CODE = 256
        const val FORMAT_UPC_A = 512
        const val FORMAT_UPC_E = 1024
        const val FORMAT_PDF417 = 2048
        const val FORMAT_AZTEC = 4096
        const val TYPE_UNKNOWN = 0
        const val TYPE_TEXT = 7
        const val TYPE_URL = 8
    }
}
