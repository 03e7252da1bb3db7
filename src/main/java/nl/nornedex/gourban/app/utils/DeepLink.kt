/*
 * Maps an incoming app link to the activity intent that handles it, carrying the final link as an
 * extra.
 */
package nl.nornedex.gourban.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationActivity
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFlow
import nl.nornedex.gourban.app.presentation.ui.menu.MenuActivity

private const val DEEP_LINK_INTENT_ID = "DEEP_LINK_INTENT_ID"

/**
 * Where an incoming app link leads. A registration, wallet or business-owner link is opened as
 * it is. A link with a success parameter is taken as a payment return: the stored redirect (ending in "...Redirect=")
 * gets "true" when the link's success parameter says so ("true", "1", "success", "authorised"),
 * else "false". Registration links open the registration flow, wallet and business links the menu;
 * null when the link leads nowhere here (a vehicle link is the map's own).
 */
fun handleDeepLink(data: Uri, deepLinkRedirect: String?, context: Context): Intent? {
    val registration = listOf(R.string.registration_straight_navigation_deeplink, R.string.registration_deeplink).map(context::getString)
    val menu = listOf(R.string.wallet_overview_deeplink, R.string.business_owner_deeplink).map(context::getString)
    val incoming = data.toString()
    // Links are matched by prefix against the four configured link strings.
    val link = if ((registration + menu).any { incoming.startsWith(it) }) incoming
    else deepLinkRedirect?.takeIf { it.isNotEmpty() && data.getQueryParameter("success") != null }?.let {
        // The comparison ignores case: "Authorised" counts as success, while "0" or "failed" gives
        // false, so the link becomes the redirect followed by "false".
        val success = data.getQueryParameter("success")?.lowercase() in setOf("true", "1", "success", "authorised")
        it + success
    } ?: return null
    // A link built from the redirect is sorted by the same prefixes, so one that starts with none
    // of them returns null.
    return when {
        registration.any { link.startsWith(it) } -> Intent(context, AuthenticationActivity::class.java)
            .putExtra(AuthenticationActivity.AUTHENTICATION_FLOW_INTENT_ID, AuthenticationFlow.REGISTRATION)
        menu.any { link.startsWith(it) } -> Intent(context, MenuActivity::class.java)
        else -> return null
    }.putExtra(DEEP_LINK_INTENT_ID, link)
}
