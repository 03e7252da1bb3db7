/*
 * Resource ids for one tutorial page's image, title and subtitle.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import androidx.annotation.StringRes

data class TutorialPageContent(
    @param:StringRes val image: Int,
    @param:StringRes val title: Int,
    @param:StringRes val subtitle: Int
)
