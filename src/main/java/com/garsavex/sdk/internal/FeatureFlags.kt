/*
 * Both classes hold constructor values that are read only through accessor methods and have no
 * setters, so a flag not passed at construction stays false for the object's whole life.
 */
package com.garsavex.sdk.internal

/** Switches the remote service sends per session; all off by default. */
internal class FeatureFlags(
    private val hideBranding: Boolean = false,
    private val shortIntro: Boolean = false,
    private val alternateIntroFlow: Boolean = false,
    private val alternateFinalStep: Boolean = false,
    private val showFooterNotice: Boolean = false,
    private val showFooterTerms: Boolean = false,
    private val extendedFooterTerms: Boolean = false
) {
    fun hideBranding() = hideBranding
    fun shortIntro() = shortIntro
    fun alternateIntroFlow() = alternateIntroFlow
    fun alternateFinalStep() = alternateFinalStep
    fun showFooterNotice() = showFooterNotice
    fun showFooterTerms() = showFooterTerms
    fun extendedFooterTerms() = extendedFooterTerms
}

/** One line of the standby screen's intro list. */
internal class Intro(private val message: CharSequence) {
    fun message(): CharSequence = message
}
