/*
 * Hosts the tutorial screen and closes its activity when the tutorial finishes.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Finishing the tutorial returns RESULT_OK to the screen that started it.
 */
@Composable
fun TutorialContent(viewModel: TutorialViewModel) {
    val context = LocalContext.current
    // Compose's context may be a wrapper, so the chain of base contexts is walked to the first
    // Activity; if none is found, nothing happens.
    TutorialScreen(viewModel = viewModel, onFinish = {
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
            ?.run { setResult(Activity.RESULT_OK); finish() }
    })
}
