/*
 * Fixed English texts, each returned as a CharSequence from its own method. Methods that take an
 * argument splice it in unchanged, and getString looks its key up in a map.
 */
package com.garsavex.sdk.internal

/**
 * The SDK's texts (English). Contracts the views rely on: paragraphOne embeds the given link tag,
 * standbyFooterLinkSentence contains the given placeholder, body() and getString("__LINK__") hold
 * one <b>…</b> pair each, which comes before any __LINK__.
 */
@Suppress("TooManyFunctions")
internal class LocalizedStrings {
    /**
     * The only keyed text; its __LINK__ marker is left in the text as it is.
     */
    private val keyed = mapOf<String, CharSequence>(
        "__LINK__" to "<b>Your rights:</b> read our __LINK__ to learn more."
    )

    /**
     * An unknown key comes back unchanged: getString("title") returns "title" rather than failing.
     */
    fun getString(key: String): CharSequence = keyed[key] ?: key

    /**
     * closeButtonDescription and closeDescription return the same text.
     */
    fun backButtonDescription(): CharSequence = "Back"
    fun closeButtonDescription(): CharSequence = "Close"
    fun closeDescription(): CharSequence = "Close"

    fun feedbackTitle(): CharSequence = "Uploading your photos"
    fun feedbackSubtitle(): CharSequence = "This only takes a moment."

    fun compactTitle(): CharSequence = "Before you start"
    fun paragraphOne(link: String): CharSequence =
        "To check your document we process photos of it and of your face. Our $link explains how this data is used."
    /**
     * With "Accept" this reads: By tapping "Accept" you agree to this processing.
     */
    fun paragraphTwo(acceptText: String): CharSequence = "By tapping \"$acceptText\" you agree to this processing."
    fun privacyPolicyText(): CharSequence = "privacy policy"
    fun compactAcceptLabel(): CharSequence = "Accept"
    fun compactDeclineLabel(): CharSequence = "Decline"

    fun title(): CharSequence = "Your consent"
    /**
     * The <b> tags are plain characters in the string.
     */
    fun body(): CharSequence = "We need your consent to <b>process your biometric data</b> for this identity check."
    fun consentAcceptText(): CharSequence = "I agree"
    fun consentDeclineText(): CharSequence = "No, thanks"
    fun firstHeading(): CharSequence = "What we collect"
    fun firstBody(): CharSequence = "Photos of your driver's licence and a short video of your face."
    fun secondHeading(): CharSequence = "Why we collect it"
    fun secondBody(): CharSequence = "To confirm that the document is genuine and belongs to you."

    fun standbyTitle(): CharSequence = "Verify your driver's licence"
    /**
     * The PoaOnly variants replace the title and the vendor line.
     */
    fun standbyTitlePoaOnly(): CharSequence = "Verify your address"
    fun standbyDescription(): CharSequence = "It takes about two minutes."
    fun standbyIntroHeader(): CharSequence = "How it works"
    fun standbyButtonText(): CharSequence = "Start"
    /**
     * vendorName is inserted as given: "Shop" gives "Requested by Shop".
     */
    fun standbyVendor(vendorName: String): CharSequence = "Requested by $vendorName"
    fun standbyVendorPoaOnly(vendorName: String): CharSequence = "Address check requested by $vendorName"
    /**
     * A two-line short intro, alongside the longer first, second and final lines below.
     */
    fun standbyShortIntroFirst(): CharSequence = "Take a photo of your document"
    fun standbyShortIntroSecond(): CharSequence = "Take a selfie"
    fun standbyIntroFirst(): CharSequence = "Have your driver's licence ready"
    fun standbyIntroSecond(): CharSequence = "Take photos of the front and the back"
    fun standbyIntroFinal(): CharSequence = "Record a short selfie video"
    fun standbyIntroFinalAlternateFlow(): CharSequence = "Follow the steps on screen to finish"
    fun standbyIntroFinalAlternateStep(): CharSequence = "Take a selfie"
    fun standbyIntroFinalBoth(): CharSequence = "Finish with a quick selfie"
    fun standbyFooterNotice(): CharSequence = "Your data is processed securely."
    fun standbyFooterTerms(): CharSequence = "By continuing you accept the terms."
    /**
     * The extended terms add an age confirmation.
     */
    fun standbyFooterTermsExtended(): CharSequence = "By continuing you accept the terms and confirm that you are 18 or older."
    /**
     * The placeholder sits between "See the" and the period: "X" gives "See the X."
     */
    fun standbyFooterLinkSentence(placeholder: String): CharSequence = "See the $placeholder."
    fun standbyFooterLinkText(): CharSequence = "terms and privacy notice"
}
