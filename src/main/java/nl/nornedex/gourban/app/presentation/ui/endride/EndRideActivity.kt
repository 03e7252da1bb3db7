/*
 * Hosts the end-ride layout through view binding and replaces the activity's closing animation.
 */
package nl.nornedex.gourban.app.presentation.ui.endride

import android.os.Bundle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityEndRideBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

class EndRideActivity : BaseActivity() {

    override fun finish() {
        super.finish()

        // Runs after super.finish(), so the screen slides out to the bottom and the screen behind
        // it gets no enter animation (0).
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityEndRideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
