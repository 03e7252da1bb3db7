/*
 * Fallback colours, drawable ids and font. The secondary colour reuses the theme colour and the
 * toolbar icon reuses the logo, so changing either source changes both.
 */
package com.garsavex

import android.graphics.Color

/** Defaults a Branding starts from when the host app sets nothing. */
internal object GeneralConfig {
    val DEFAULT_THEME_COLOR = Color.rgb(0x1F, 0x5F, 0xD8)
    val DEFAULT_SECONDARY_COLOR = DEFAULT_THEME_COLOR
    val DEFAULT_BACKGROUND_COLOR = Color.WHITE
    val DEFAULT_PRIMARY_TEXT_COLOR = Color.rgb(0x20, 0x20, 0x20)
    val DEFAULT_SECONDARY_TEXT_COLOR = Color.rgb(0x60, 0x60, 0x60)
    /**
     * Getters, so each read goes to R instead of being fixed when the object initialises.
     */
    val defaultToolbarLogo: Int get() = R.drawable.vrff_ic_garsavex_logo_dark
    val DEFAULT_TOOLBAR_ICON: Int get() = defaultToolbarLogo
    val DEFAULT_BULLET_POINT: Int get() = R.drawable.vrff_ic_bullet
    val DEFAULT_NOTIFICATION_ICON: Int get() = R.drawable.vrff_ic_notification

    /** Zero font resources mean the system typeface. */
    val DEFAULT_FONT = Font(0, 0, 0, 0)
}
