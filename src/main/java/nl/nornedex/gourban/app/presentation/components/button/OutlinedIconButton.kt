/*
 * Wraps an outlined icon button so that each subclass adds its own fixed modifier to every call.
 */
package nl.nornedex.gourban.app.presentation.components.button

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

sealed class OutlinedIconButton(
    val modifier: Modifier,
) {
    @Composable
    operator fun invoke(
        onClick: () -> Unit,
        @DrawableRes icon: Int,
        modifier: Modifier? = Modifier
    ) {
        OutlinedIconButton(
            onClick = onClick,
            iconRes = icon,
            modifier = (modifier ?: Modifier).then(this.modifier)
        )
    }
}
