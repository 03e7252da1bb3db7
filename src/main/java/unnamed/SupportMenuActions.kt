/*
 * Each class wraps one menu row's action as a no-argument function object holding the Context or
 * NavController it needs.
 */
package unnamed

import android.content.Context
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.menu.support.menu.SupportMenuFragmentDirections
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import nl.nornedex.gourban.app.utils.context.openWebIntent
import nl.nornedex.gourban.app.utils.context.showTutorialFlow
import nl.nornedex.gourban.app.utils.context.startZendeskChat

// What the rows of the support and how-it-works menus do when tapped.

class ChatClickAction(private val context: Context) : () -> Unit {
    override fun invoke() = context.startZendeskChat()
}

class FaqClickAction(private val context: Context) : () -> Unit {
    /**
     * The FAQ address is read from string resources on every tap.
     */
    override fun invoke() = context.openWebIntent(context.getString(R.string.support_item_faq_url))
}

class HowItWorksClickAction(private val navController: NavController) : () -> Unit {
    /**
     * This action and the two after it use actions generated for the support menu. Navigating with
     * one while another destination is current throws IllegalArgumentException.
     */
    override fun invoke() =
        navController.navigate(SupportMenuFragmentDirections.actionSupportMenuFragmentToHowItWorksVehicleCategoryFragment())
}

class ContactClickAction(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigate(SupportMenuFragmentDirections.actionSupportMenuFragmentToContactFragment())
}

class SocialsClickAction(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigate(SupportMenuFragmentDirections.actionSupportMenuFragmentToSocialsFragment())
}

/**
 * Open so each subclass can fix a TutorialFlow; null is passed as the second argument of
 * showTutorialFlow.
 */
open class TutorialAction(private val context: Context, private val flow: TutorialFlow) : () -> Unit {
    override fun invoke() = context.showTutorialFlow(flow, null)
}

/**
 * OpenInfoAction shows the ONBOARDING flow, and the scooter action below uses HOW_WORKS_MOPED.
 */
class OpenInfoAction(context: Context) : TutorialAction(context, TutorialFlow.ONBOARDING)
class OpenBikeInfoAction(context: Context) : TutorialAction(context, TutorialFlow.HOW_WORKS_BIKE)
class OpenScooterInfoAction(context: Context) : TutorialAction(context, TutorialFlow.HOW_WORKS_MOPED)
class OpenCarInfoAction(context: Context) : TutorialAction(context, TutorialFlow.HOW_WORKS_CAR)
