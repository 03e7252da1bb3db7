/*
 * Shows a full-width card that slides up into view while visible is true. The caller's register
 * and login callbacks are passed to WelcomeCardContent inside it.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable

@Composable
fun WelcomeCard(
    registerOnClick: () -> Unit,
    loginOnClick: () -> Unit,
    visible: Boolean,
) {
    SlideUpAnimationComposable(visible = visible) {
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(
                topStart = 24.dp,
                topEnd = 24.dp,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            )
        ) {
            WelcomeCardContent(registerOnClick, loginOnClick)
        }
    }
}

/**
 * This design-time preview uses no-op callbacks and sets visible to true so the card renders in
 * its shown state.
 */
@Preview
@Composable
private fun Preview() {
    WelcomeCard(
        registerOnClick = {
        },
        loginOnClick = {
        },
        visible = true,
    )
}
