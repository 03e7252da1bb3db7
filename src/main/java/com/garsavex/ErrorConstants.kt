package com.garsavex

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

object ErrorConstants {

    /**
     * Source-retention marker for parameters and properties that carry one of these codes; it
     * exists only at compile time and is absent from bytecode.
     */
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ErrorType

    /**
     * Sits apart from the error range, which starts at 21; 25 is not assigned.
     */
    const val DEFAULT_VALUE = 6

    /**
     * Codes from 21 upward are error values, so callers can compare against them directly.
     */
    const val ERROR_SESSION = 21

    const val ERROR_SYSTEM = 22

    /**
     * Error in SDK, when content uploading fails.
     */
    const val ERROR_UPLOADING = 23

    /**
     * Error in SDK, when network connection is lost.
     */
    const val ERROR_NETWORK = 24

    const val ERROR_CAMERA = 26

    /**
     * Error in SDK, when Garsavex fails to start audio recording.
     */
    const val ERROR_AUDIO = 27

    /**
     * Error in SDK, when Garsavex is unable to start camera feed.
     */
    const val ERROR_CAMERA_START = 28

    const val ERROR_VERSION_UNSUPPORTED = 29

    /**
     * This error code is returned when the device being used doesn't support NFC.
     */
    const val ERROR_DEVICE_HAS_NO_NFC = 30

    /**
     * This error code is returned when the device being used has disabled NFC.
     */
    const val ERROR_NFC_DISABLED = 31

    const val ERROR_MIC_UNAVAILABLE = 32

}
