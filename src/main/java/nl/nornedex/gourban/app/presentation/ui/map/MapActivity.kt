/*
 * Hosts the map screen, building its view from the binding and checking the launching intent for
 * deep link data on every start. When handleDeepLink returns an intent, that intent is started,
 * and the data is cleared so a later onStart does not reroute again.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.databinding.ActivityMapBinding
import nl.nornedex.gourban.app.presentation.ui.BaseActivity
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.handleDeepLink
import nl.nornedex.gourban.app.utils.context.getActivity
import org.koin.android.ext.android.inject
import timber.log.Timber

const val DEEP_LINK_INTENT_ID = "DEEP_LINK_INTENT_ID"

class MapActivity : BaseActivity() {

    private val sharedPreferencesUtil: SharedPreferencesUtil by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate for it to take effect.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Passing false lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")

        // Runs only when the activity was launched with a data URI.
        intent?.data?.let { originalIntentData ->

            Timber.d("onStart data not null")
            handleDeepLink(
                originalIntentData,
                sharedPreferencesUtil.getDeepLinkRedirect(),
                this
            )?.let { intent ->
                // clear the consumed deep link so it is not handled again
                this.intent.data = null
                this.intent.action = null
                startActivity(intent)

                // Called right after startActivity so the new screen slides in from the bottom
                // while this one holds.
                getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
            }
        }
    }
}
