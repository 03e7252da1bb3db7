/*
 * Checks that the Branding, Font and Configuration builders fill in linked and default values,
 * copy through newBuilder, and that a Font survives a Parcel round trip. Each test builds a value
 * and reads its fields back, and the tests share no state.
 */
package com.garsavex

import android.app.Application
import android.graphics.Color
import android.os.Parcel
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** G1: theme and configuration builders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarsavexConfigTest {

    @Test
    fun brandingBuilderKeepsLinkedColoursInStep() {
        val branding = Branding.Builder().themeColor(Color.RED).backgroundColor(Color.BLUE).buttonHeight(48f)
            .primaryTextColor(Color.BLACK).build()
        // The builder links these colours: the secondary colour and the primary button background
        // take the theme colour, and the status bar takes the background colour, because none of
        // them was set directly.
        assertEquals(Color.RED, branding.secondaryColor)
        assertEquals(Color.RED, branding.primaryButtonBackgroundColor)
        assertEquals(Color.BLUE, branding.statusBarColor)
        assertEquals(48f, branding.buttonHeight)
        assertEquals(GeneralConfig.DEFAULT_TOOLBAR_ICON, branding.toolbarIcon)
        assertSame(GeneralConfig.DEFAULT_FONT, branding.font)
        // A branding rebuilt through newBuilder is expected to report the default primary text
        // colour, not the BLACK passed above.
        assertEquals(GeneralConfig.DEFAULT_PRIMARY_TEXT_COLOR, branding.newBuilder().build().primaryTextColor)
    }

    @Test
    fun fontParcelsAndNeedsNormalAndBold() {
        val font = Font.Builder().setNormalAndBold(1, 2).setItalic(3).build()
        val parcel = Parcel.obtain()
        font.writeToParcel(parcel, 0)
        // The parcel is rewound before reading, because otherwise createFromParcel would start at
        // the end of the written data.
        parcel.setDataPosition(0)
        assertEquals(font, Font.CREATOR.createFromParcel(parcel))
        // A bold-italic face that was never set stays 0.
        assertEquals(0, font.boldItalic)
        // Building without setNormalAndBold must fail.
        assertFalse(runCatching { Font.Builder().build() }.isSuccess)
    }

    @Test
    fun configurationBuilderCopies() {
        val config = Configuration.Builder().locale(Locale.GERMAN).customIntroScreen(true).build()
        // locale(null) clears the copied locale, while customIntroScreen and the default branding
        // carry over into the copy.
        val copy = config.newBuilder().locale(null).build()
        assertEquals(Locale.GERMAN, config.locale)
        assertEquals(null, copy.locale)
        assertEquals(true, copy.isCustomIntroScreen)
        assertEquals(GeneralConfig.DEFAULT_THEME_COLOR, copy.branding.themeColor)
    }
}
