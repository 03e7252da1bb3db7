/*
 * Vertical gap composables sized in dp; spacer simply forwards to VerticalSpacer.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An empty gap of height dp below the previous child.
 */
@Composable
fun VerticalSpacer(height: Int, modifier: Modifier) {
    // The caller's modifier is kept, with the height applied after it.
    Spacer(modifier.height(height.dp))
}

@Composable
fun spacer(height: Int, modifier: Modifier) = VerticalSpacer(height, modifier)
