/*
 * Lays out the support menu: a navigation bar with a back arrow, a column of menu rows, and the
 * app version pinned at the bottom. SupportMenuScreen owns the frame and version text.
 * SupportMenuContent builds the rows. Each row gets a click action object: the chat and FAQ rows
 * are built from the Context, while how-it-works, contact and socials get the NavController,
 * matching the directions declared for this fragment.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.row.MenuRow
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.context.appVersion
import nl.nornedex.gourban.app.R
import unnamed.ChatClickAction
import unnamed.ContactClickAction
import unnamed.FaqClickAction
import unnamed.HowItWorksClickAction
import unnamed.SocialsClickAction

@Composable
fun SupportMenuScreen(navController: NavController) {
    // The bar's click pops back to the previous destination rather than moving to a fixed one.
    NavigationBarScreen(
        title = R.string.support_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
        content = {
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                // Rows go first so the Box below can take only the height they leave over.
                SupportMenuContent(navController = navController)
                // Inside the Column, fillMaxSize fills the space left under the rows, and
                // BottomCenter keeps the version text at the bottom edge whatever the row count.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // The version string resource takes one format argument, filled from the
                    // Context's appVersion extension at composition time.
                    Text(
                        text = stringResource(id = R.string.support_version, LocalContext.current.appVersion),
                        style = typography.body2.copy(color = neutral70),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}

@Composable
private fun SupportMenuContent(navController: NavController) {
    // Read once per composition and shared by the two rows whose actions need a Context rather
    // than navigation.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Rows appear top to bottom in this call order, each pairing a string resource title with
        // an icon drawable.
        MenuRow(
            title = stringResource(id = R.string.support_item_chat),
            icon = R.drawable.ic_chat,
            onClick = ChatClickAction(context)
        )
        MenuRow(
            title = stringResource(id = R.string.support_item_faq),
            icon = R.drawable.ic_help,
            onClick = FaqClickAction(context)
        )
        // From here on the actions receive navController, so these rows stay within the fragment's
        // navigation graph.
        MenuRow(
            title = stringResource(id = R.string.support_item_how_it_works),
            icon = R.drawable.ic_info,
            onClick = HowItWorksClickAction(navController)
        )
        MenuRow(
            title = stringResource(id = R.string.support_item_contact),
            icon = R.drawable.ic_contact,
            onClick = ContactClickAction(navController)
        )
        MenuRow(
            title = stringResource(id = R.string.support_item_socials),
            icon = R.drawable.ic_instagram,
            onClick = SocialsClickAction(navController)
        )
    }
}
