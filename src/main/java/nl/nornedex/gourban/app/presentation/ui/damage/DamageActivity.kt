/*
 * Activity for the damage screens: it sets the inflated view-binding root as its content and
 * slides out downward when it finishes.
 */
package nl.nornedex.gourban.app.presentation.ui.damage

import android.os.Bundle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityDamageBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

/** Hosts damage_nav_graph; the fragments read the vehicle extras MapFragment puts on the intent. */
class DamageActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide-out-to-bottom animation replaces the default exit;
        // 0 gives the screen underneath no enter animation.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityDamageBinding.inflate(layoutInflater).root)
    }
}
