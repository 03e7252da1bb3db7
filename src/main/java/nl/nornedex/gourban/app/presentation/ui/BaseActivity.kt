/*
 * Base for the app's activities: on create and on resume it runs SmartLookManager's
 * sensitive-class check on itself, and on start it consumes a one-shot deep link string extra by
 * navigating the nav host to that URI with slide animations. Every activity's base context is
 * wrapped by Lokalise before use.
 */
package nl.nornedex.gourban.app.presentation.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.lokalise.sdk.LokaliseContextWrapper
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.usecase.SmartLookManager

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Repeated in onResume so the check runs again each time the activity comes back to the
        // foreground.
        SmartLookManager().checkSensitiveClasses(this)
    }

    override fun onResume() {
        super.onResume()
        SmartLookManager().checkSensitiveClasses(this)
    }

    override fun onStart() {
        super.onStart()
        val deepLink: String? = intent.getStringExtra("DEEP_LINK_INTENT_ID")
        // Navigate to the deep link passed with the intent, if there is one
        if (deepLink.isNullOrEmpty().not()) {
            val options = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .build()
            // onStart comes after the subclass's onCreate has set the content view, so the nav
            // host must already exist under this id or the lookup throws.
            findNavController(R.id.nav_host_fragment).navigate(Uri.parse(deepLink), options)

            // onStart can be called multiple times, so remove the extra to handle the deep link only once.
            intent.removeExtra("DEEP_LINK_INTENT_ID")
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping here covers every resource lookup the activity makes afterwards.
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

}
