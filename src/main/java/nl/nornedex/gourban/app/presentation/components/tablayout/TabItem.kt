package nl.nornedex.gourban.app.presentation.components.tablayout

import androidx.compose.runtime.Composable

/**
 * data model for a tab element
 * @param headerTitle the title displayed on the header bar
 * @param tabScreen the composable that will put in the content screen
 */
data class TabItem(
    val headerTitle: String,
    val tabScreen: @Composable () -> Unit
)
