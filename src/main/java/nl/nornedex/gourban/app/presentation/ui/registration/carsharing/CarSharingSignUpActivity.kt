/*
 * Shows the car-sharing sign-up layout through view binding, and closes with a slide-out-to-bottom
 * animation and no enter animation for the screen underneath.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.carsharing

import android.os.Bundle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityCarSharingSignUpBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity

class CarSharingSignUpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityCarSharingSignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun finish() {
        super.finish()

        // Runs after super.finish() so this transition replaces the default one for this close.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }
}
