/*
 * Sets up the feedback loading screen: inflates its binding, hands the resources provider to the
 * content child, and marks the title as an accessibility heading. It then fills the title and
 * subtitle with localized strings, or blanks them when the theme layout is compact.
 */
package com.garsavex.sdk.views.inflow.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.garsavex.sdk.internal.InflaterProvider
import com.garsavex.sdk.internal.InflowFeedbackLoadingBinding
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.ResourcesProvider

internal class InflowFeedbackLoadingView @JvmOverloads constructor(
    context: Context,
    private val resourcesProvider: ResourcesProvider,
    private val strings: LocalizedStrings
) : ConstraintLayout(context) {

    private val binding = InflowFeedbackLoadingBinding.inflate(
        InflaterProvider.inflater(this),
        this
    )

    init {
        binding.content.setResourcesProvider(resourcesProvider)
        ViewCompat.setAccessibilityHeading(binding.title, true)
        // In a compact layout both texts are set to empty strings instead of localized text, so
        // title and subtitle show nothing while the views stay in the layout.
        if (resourcesProvider.theme().layout().isCompact) {
            binding.title.text = ""
            binding.subtitle.text = ""
        } else {
            binding.title.text = strings.feedbackTitle()
            binding.subtitle.text = strings.feedbackSubtitle()
        }
    }
}
