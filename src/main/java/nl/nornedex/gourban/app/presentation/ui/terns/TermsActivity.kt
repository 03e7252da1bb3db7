/*
 * Shows the terms screen from its view-binding layout and, on closing, slides it out downward with
 * no enter animation. The companion holds two intent extra keys.
 */
package nl.nornedex.gourban.app.presentation.ui.terns

import android.os.Bundle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityTermsBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

class TermsActivity : BaseActivity() {

    companion object {

        const val TERMS_FLOW_INTENT_ID = "terms_flow_intent_id"
        const val TERMS_VEHICLE_POSITION = "terms_vehicle_position"
    }

    override fun finish() {
        super.finish()
        // This call comes after super.finish() so that it sets the exit transition.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTermsBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }
}
