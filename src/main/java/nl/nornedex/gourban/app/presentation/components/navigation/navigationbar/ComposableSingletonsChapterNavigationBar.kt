package nl.nornedex.gourban.app.presentation.components.navigation.navigationbar

import androidx.compose.runtime.Composable

// Shared icon slots of the chapter navigation bar.
internal object ComposableSingletonsChapterNavigationBar {
    @JvmField
    var lambda1: @Composable () -> Unit = ChapterBackIconLambda

    /**
     * Same rule as lambda1, holding the close icon slot.
     */
    @JvmField
    var lambda2: @Composable () -> Unit = ChapterCloseIconLambda
}
