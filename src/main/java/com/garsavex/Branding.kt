/*
 * Holds an immutable set of UI theme values: colors, dp sizes, drawable resource ids, a font, a
 * free-form map of advanced settings and optional loaders for custom images and Lottie JSON.
 * Builder collects values through chained setters that each return the same builder, and build()
 * passes every field to the internal constructor. Some setters also write related fields, so the
 * order of calls decides which value wins. newBuilder() turns a Branding back into a Builder and
 * calls each dependent setter after the one that cascades into it, so the stored button and status
 * bar colors survive. The two nested interfaces are Parcelable callbacks marked for worker threads
 * that may throw IOException.
 */
package com.garsavex

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import java.io.IOException

/**
 * Branding
 * Defines colors and additional properties for theming
 */
data class Branding internal constructor(
    @ColorInt
    internal val themeColor: Int,

    @ColorInt
    internal val secondaryColor: Int,

    @ColorInt
    internal val backgroundColor: Int,

    @ColorInt
    internal val statusBarColor: Int,

    @ColorInt
    internal val primaryTextColor: Int,

    @ColorInt
    internal val secondaryTextColor: Int,

    @ColorInt
    internal val primaryButtonBackgroundColor: Int,

    @Dimension(unit = Dimension.DP)
    internal val buttonCornerRadius: Float,

    @DrawableRes
    internal val toolbarIcon: Int,

    @Deprecated("Use ExternalResources to provide logo")
    internal val toolbarIconProvider: DrawableProvider?,

    @DrawableRes
    internal val bulletPoint: Int,

    @DrawableRes
    internal val notificationIcon: Int,

    @Dimension(unit = Dimension.DP)
    internal val buttonHeight: Float,

    internal val font: Font,

    internal val advancedConfigurations: Map<String, Any>,

    internal val externalResources: ExternalResources?
) {

    /**
     * Returns a new Builder instance pre-populated with the current property values.
     * Primary and secondary text colors are not copied.
     */
    @VisibleForTesting
    fun newBuilder(): Builder = Builder()
            .themeColor(themeColor)
            .backgroundColor(backgroundColor)
            .statusBarColor(statusBarColor)
            .primaryButtonBackgroundColor(primaryButtonBackgroundColor)
            .buttonCornerRadius(buttonCornerRadius)
            .toolbarIcon(toolbarIcon)
            .bulletPoint(bulletPoint)
            .notificationIcon(notificationIcon)
            .buttonHeight(buttonHeight)
            .toolbarIconProvider(toolbarIconProvider)
            .advancedConfigurations(advancedConfigurations)
            .externalResources(externalResources)
            .apply { if (this@Branding.font != null) font(this@Branding.font) }

    /**
     * Prints all sixteen constructor properties in declaration order, with the providers and font
     * shown through their own toString, so a new property must be added here by hand.
     */
    override fun toString(): String {
        return "Branding(themeColor=$themeColor, secondaryColor=$secondaryColor, backgroundColor=$backgroundColor, statusBarColor=$statusBarColor, primaryTextColor=$primaryTextColor, " +
            "secondaryTextColor=$secondaryTextColor, primaryButtonBackgroundColor=$primaryButtonBackgroundColor, buttonCornerRadius=$buttonCornerRadius, toolbarIcon=$toolbarIcon, " +
            "toolbarIconProvider=$toolbarIconProvider, bulletPoint=$bulletPoint, notificationIcon=$notificationIcon, buttonHeight=$buttonHeight, font=$font, " +
            "advancedConfigurations=$advancedConfigurations, externalResources=$externalResources)"
    }

    /**
     * A provider for user defined topbarIcon, instead of using drawableRes.
     */
    interface DrawableProvider : Parcelable {

        /**
         * Invoked when the topbarIcon image is needed.
         *
         * @param context non-null [Context]
         * @return loaded drawable.
         */
        @WorkerThread
        @Throws(IOException::class)
        fun loadImage(context: Context): Drawable
    }

    /**
     * Supplies replacement images and Lottie animation JSON chosen by enum key; because it extends
     * Parcelable, every implementation must also be writable to a Parcel.
     */
    interface ExternalResources : Parcelable {

        /**
         * Keys for the image slots that loadImage can be asked to fill; an implementation using an
         * exhaustive when over this enum must handle any constant added here.
         */
        enum class Image {
            CONSENT_IMAGE,
            LOGO,
            BANNER_ICON_ERROR,
            DOCUMENT_FRONT,
            DOCUMENT_BACK_START,
            DOCUMENT_BACK_END,
            ERROR_SYSTEM,
            ERROR_NETWORK,
            ERROR_UPLOAD,
            ERROR_CAMERA,
            ERROR_MICROPHONE,
            ERROR_SESSION,
            ERROR_VERSION,
            ERROR_UNKNOWN
        }

        /**
         * Only PROGRESS is defined, so getLottieJson is asked for a single animation key.
         */
        enum class Lottie {
            PROGRESS,
        }

        @Throws(IOException::class)
        @WorkerThread
        fun loadImage(context: Context, target: Image): Drawable?

        @Throws(IOException::class)
        @WorkerThread
        fun getLottieJson(context: Context, target: Lottie): String?
    }


    class Builder
    /**
     * The internal constructor keeps builder creation inside the module; newBuilder() on an
     * existing Branding is the other way to get one.
     */
    internal constructor() {

        @ColorInt
        internal var themeColor: Int = GeneralConfig.DEFAULT_THEME_COLOR

        @ColorInt
        internal var secondaryColor: Int = GeneralConfig.DEFAULT_SECONDARY_COLOR

        @ColorInt
        internal var backgroundColor: Int = GeneralConfig.DEFAULT_BACKGROUND_COLOR

        // Property initializers run top to bottom, so this takes the default background color
        // assigned just above; a later backgroundColor() call overwrites it.
        @ColorInt
        internal var statusBarColor: Int = backgroundColor

        @ColorInt
        internal var primaryTextColor: Int = GeneralConfig.DEFAULT_PRIMARY_TEXT_COLOR

        @ColorInt
        internal var secondaryTextColor: Int = GeneralConfig.DEFAULT_SECONDARY_TEXT_COLOR

        // Starts equal to the default theme color, since themeColor is initialized earlier in this
        // class.
        @ColorInt
        internal var primaryButtonBackgroundColor: Int = themeColor

        // Defaults to 4 dp; the setter does no range check, so zero or negative values are stored
        // as given.
        @Dimension(unit = Dimension.DP)
        internal var buttonCornerRadius: Float = 4.0f

        @DrawableRes
        internal var toolbarIcon: Int = GeneralConfig.DEFAULT_TOOLBAR_ICON

        // Null means no provider was set; the deprecation points callers to externalResources
        // instead.
        @Deprecated("User ExternalResource to provide logo",)
        internal var toolbarIconProvider: DrawableProvider? = null

        @DrawableRes
        internal var bulletPoint: Int = GeneralConfig.DEFAULT_BULLET_POINT

        @DrawableRes
        internal var notificationIcon: Int = GeneralConfig.DEFAULT_NOTIFICATION_ICON

        // Defaults to 60 dp and, like the corner radius, is stored without a range check.
        @Dimension(unit = Dimension.DP)
        internal var buttonHeight: Float = 60.0f

        internal var font: Font = GeneralConfig.DEFAULT_FONT

        // Empty unless set; build() hands this same map reference to the Branding.
        internal var advancedConfigurations: Map<String, Any> = emptyMap()

        // Null means no external image or animation loader was set.
        internal var externalResources: ExternalResources? = null

        /**
         * Sets @param themeColor for colored UI elements.
         */
        fun themeColor(@ColorInt themeColor: Int): Builder = apply {
            // Also resets secondaryColor and primaryButtonBackgroundColor to this value,
            // discarding earlier calls; for example primaryButtonBackgroundColor(A) then
            // themeColor(B) leaves the button color B, while the reverse order leaves it A.
            this.themeColor = themeColor
            this.secondaryColor = themeColor
            this.primaryButtonBackgroundColor = themeColor
        }

        /**
         * Sets @param backgroundColor for background UI elements.
         */
        fun backgroundColor(@ColorInt backgroundColor: Int): Builder = apply {
            // Also overwrites statusBarColor, so statusBarColor() must come after this call to
            // keep a distinct status bar color.
            this.backgroundColor = backgroundColor
            this.statusBarColor = backgroundColor
        }

        /**
         * Sets @param primaryTextColor for header text color.
         */
        fun primaryTextColor(@ColorInt primaryTextColor: Int): Builder = apply {
            this.primaryTextColor = primaryTextColor
        }

        /**
         * Sets @param secondaryTextColor for body text color.
         */
        fun secondaryTextColor(@ColorInt secondaryTextColor: Int): Builder = apply {
            this.secondaryTextColor = secondaryTextColor
        }

        /**
         * Sets @param primaryButtonBackgroundColor for button background color in colors background.
         */
        fun primaryButtonBackgroundColor(@ColorInt primaryButtonBackgroundColor: Int): Builder = apply {
            // Sets only the button color; any themeColor() call made afterwards replaces it.
            this.primaryButtonBackgroundColor = primaryButtonBackgroundColor
        }

        /**
         * Sets @param buttonCornerRadius for button corners around the dense pixels.
         */
        fun buttonCornerRadius(@Dimension(unit = Dimension.DP) buttonCornerRadius: Float): Builder = apply {
            // Value in dp, stored as given without any bounds check.
            this.buttonCornerRadius = buttonCornerRadius
        }

        /**
         * Sets @param statusBarColor for the status bar color.
         */
        fun statusBarColor(@ColorInt statusBarColor: Int): Builder = apply {
            // Any later backgroundColor() call overwrites this value.
            this.statusBarColor = statusBarColor
        }

        /**
         * Sets @param toolbarIcon for the toolbar icon.
         */
        fun toolbarIcon(@DrawableRes toolbarIcon: Int): Builder = apply {
            this.toolbarIcon = toolbarIcon
        }

        /**
         * Sets @param toolbarIconProvider for the toolbar icon.
         *
         */
        @Deprecated("Use externalResources to" + " provide logo")
        fun toolbarIconProvider(toolbarIconProvider: DrawableProvider?): Builder = apply {
            // Accepts null, which clears a provider set earlier on this builder.
            this.toolbarIconProvider = toolbarIconProvider
        }

        /**
         * Sets @param bulletPoint for the bullet point drawable.
         */
        fun bulletPoint(@DrawableRes bulletPoint: Int): Builder = apply {
            this.bulletPoint = bulletPoint
        }

        /**
         * Sets @param notificationIcon for the push notification to appear on devices in notification shade.
         */
        fun notificationIcon(@DrawableRes notificationIcon: Int): Builder = apply {
            this.notificationIcon = notificationIcon
        }

        /**
         * Sets @param buttonHeight for the height of the primary button.
         */
        fun buttonHeight(@Dimension(unit = Dimension.DP) buttonHeight: Float): Builder = apply {
            this.buttonHeight = buttonHeight
        }

        /**
         * Sets @param font.
         */
        fun font(font: Font): Builder = apply {
            this.font = font
        }

        /**
         * Sets @param advancedConfigurations for customizing specific elements.
         */
        fun advancedConfigurations(advancedConfigurations: Map<String, Any>): Builder = apply {
            // Stores the map reference without copying it, so changes to a mutable map passed here
            // reach this builder and every Branding built from it.
            this.advancedConfigurations = advancedConfigurations
        }

        /**
         * Sets @param externalResources for customizing images and animations.
         */
        fun externalResources(externalResources: ExternalResources?): Builder = apply {
            // Accepts null, which clears loaders set earlier on this builder.
            this.externalResources = externalResources
        }

        /**
         * Returns Branding built with given properties.
         */
        fun build(): Branding = Branding(
            themeColor = themeColor,
            secondaryColor = secondaryColor,
            backgroundColor = backgroundColor,
            statusBarColor = statusBarColor,
            primaryTextColor = primaryTextColor,
            secondaryTextColor = secondaryTextColor,
            primaryButtonBackgroundColor = primaryButtonBackgroundColor,
            buttonCornerRadius = buttonCornerRadius,
            toolbarIcon = toolbarIcon,
            toolbarIconProvider = toolbarIconProvider,
            bulletPoint = bulletPoint,
            notificationIcon = notificationIcon,
            buttonHeight = buttonHeight,
            font = font,
            advancedConfigurations = advancedConfigurations,
            externalResources = externalResources
        )
    }
}
