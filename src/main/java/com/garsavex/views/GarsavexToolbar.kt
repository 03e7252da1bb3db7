/*
 * Provides the top bar with a back or close button and a brand logo, tinting its background and
 * logo from observed colours. Strings, resources and configuration are read from ViewDependencies
 * when the view is built, so they must be available at inflation. The brand icon is shown only by
 * the colour observer, which is registered unless branding is hidden and the default logo is
 * configured.
 */
package com.garsavex.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.garsavex.GeneralConfig
import com.garsavex.R
import com.garsavex.sdk.internal.LoggerFactory
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ToolbarBinding
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.inflater

internal class GarsavexToolbar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val strings = ViewDependencies.strings()
    private val logger = LoggerFactory.create("GarsavexToolbar")
    private val binding: ToolbarBinding = ToolbarBinding.inflate(inflater(), this)
    private val resourcesProvider = ResourcesProvider(context, ViewDependencies.sessionConfig())
    private val configStore = ViewDependencies.configStore()

    init {
        val featureFlags = ViewDependencies.featureFlags()
        val config = ViewDependencies.sessionConfig()

        // The icon starts invisible and stays that way unless the block below sets a logo; it is
        // made visible when the colour observer sets one.
        binding.toolbarBrandIcon.visibility = View.INVISIBLE
        // A null feature flags object counts as branding shown; a logo other than the default also
        // registers the observer even when branding is hidden.
        if (featureFlags?.hideBranding() != true || config.toolbarLogo() != GeneralConfig.defaultToolbarLogo) {
            // Each colour emission reloads and retints both drawables: the background takes the
            // emitted colour, and the logo, white on a dark palette and dark otherwise, takes the
            // palette's primary colour before the icon is shown.
            configStore.colors().observe { backgroundColor ->
                val backgroundDrawable = resourcesProvider.toolbarBackground()
                backgroundDrawable?.let {
                    DrawableCompat.setTint(it, backgroundColor.colorInt())
                }
                background = backgroundDrawable

                val logoDrawable = resourcesProvider.drawable(
                    if (resourcesProvider.palette().isDark()) {
                        R.drawable.vrff_ic_garsavex_logo_white
                    } else {
                        R.drawable.vrff_ic_garsavex_logo_dark
                    }
                )
                logoDrawable?.let {
                    DrawableCompat.setTint(it, resourcesProvider.palette().primaryColor())
                }
                binding.toolbarBrandIcon.setImageDrawable(logoDrawable)
                binding.toolbarBrandIcon.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The back and close buttons exclude each other, since each show call hides the other one; the
     * icon comes from the given resourcesProvider, not the field.
     */
    fun showBackButton(resourcesProvider: ResourcesProvider, onBack: () -> Unit) {
        binding.close.visibility = View.GONE
        binding.back.visibility = View.VISIBLE
        binding.back.contentDescription = strings.backButtonDescription()
        binding.back.setOnClickListener { onBack() }
        binding.back.setImageDrawable(resourcesProvider.drawable(R.drawable.vrff_ic_back_dark))
    }

    fun showCloseButton(resourcesProvider: ResourcesProvider, onClose: () -> Unit) {
        binding.back.visibility = View.GONE
        binding.close.visibility = View.VISIBLE
        binding.close.contentDescription = strings.closeButtonDescription()
        binding.close.setOnClickListener { onClose() }
        binding.close.setImageDrawable(resourcesProvider.drawable(R.drawable.vrff_ic_close))
    }

    /**
     * INVISIBLE keeps the icon's space in the layout; a later colour emission makes it visible
     * again.
     */
    fun hideBrandIcon() {
        binding.toolbarBrandIcon.visibility = View.INVISIBLE
    }

    fun setBackground(@DrawableRes resId: Int) {
        binding.root.background = AppCompatResources.getDrawable(context, resId)
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }
}
