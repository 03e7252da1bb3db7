/*
 * Publishes tutorialScreenCloseIcon as Icon, capitalized, hence the PropertyName suppression.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import androidx.compose.runtime.Composable

object TutorialScreenComposables {
    @Suppress("PropertyName")
    internal val Icon: @Composable () -> Unit = tutorialScreenCloseIcon
}
