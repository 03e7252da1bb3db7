/*
 * Activity hosting the authentication UI through its view binding; leaving it slides the screen
 * out downwards.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import android.os.Bundle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityAuthenticationBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

class AuthenticationActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        // Must follow super.finish(); 0 gives the revealed activity no enter animation.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAuthenticationBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        /**
         * Extra key read by AuthenticationFragment as a serialized AuthenticationFlow.
         */
        const val AUTHENTICATION_FLOW_INTENT_ID = "authentication_flow_intent_id"
    }
}
