/*
 * Hosts the tutorial layout and closes with a slide-out-to-bottom animation instead of the default
 * transition.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import android.os.Bundle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityTutorialBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

class TutorialActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        // Called after super.finish(); 0 gives the screen underneath no enter animation.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        const val TUTORIAL_FLOW_INTENT_ID = "tutorial_flow_intent_id"
    }
}
