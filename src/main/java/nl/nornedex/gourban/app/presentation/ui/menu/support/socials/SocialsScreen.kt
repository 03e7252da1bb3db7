/*
 * Builds the socials menu page in Compose and opens external profile links from it. SocialsScreen
 * wraps SocialsContent in the shared navigation bar screen, whose back icon pops the navigation
 * stack. SocialsContent lays out a header and four SocialsItem rows, each wired to one of the open
 * helpers with the composition's Context. Each helper first tries a view intent restricted to one
 * app package and, if starting it throws, retries the same URL with no package set so any
 * installed handler can take it.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.socials

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun SocialsScreen(
    navController: NavController
) {
    // The back arrow calls navigateUp, so leaving this page returns to whatever destination opened
    // it in the graph.
    NavigationBarScreen(
        title = R.string.socials_title,
        iconRes = R.drawable.ic_arrow_back,
        onClick = { navController.navigateUp() }
    ) { SocialsContent() }
}

/**
 * Draws one tappable list row: an icon, a title over a subtitle, a trailing chevron, and an
 * optional divider underneath.
 */
@Composable
fun SocialsItem(
    @DrawableRes iconRes: Int,
    title: String,
    subtitle: String,
    showDivider: Boolean,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the tap target spans the full row width, including the
    // 24dp side insets; the divider inside this column is inset by those 24dp on both sides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 24.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
            )

            Spacer(modifier = Modifier.width(12.dp))

            // weight(1f) gives the texts all width left after the fixed parts, which pushes the
            // chevron to the end edge; for example, on a 360dp screen, 360 minus 48 padding minus
            // 24+12+24 leaves 252dp for text.
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                Text(
                    text = title,
                    style = typography.h3.copy(
                        color = neutral90
                    )
                )

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = subtitle,
                    style = typography.body2
                )
            }

            // Chevron
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }

        // Divider
        if (showDivider) {
            Divider(
                color = dividerColor
            )
        }
    }
}

@Composable
private fun SocialsContent() {
    // Read once during composition because CompositionLocals cannot be read inside the plain click
    // lambdas below, which capture this value instead.
    val context = LocalContext.current
    // verticalScroll is applied before padding, so the 24dp top and bottom space lies inside the
    // scrolled content and moves with it.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = 24.dp)
    ) {
        Text(
            text = stringResource(R.string.socials_header_title),
            style = typography.h1,
            modifier = Modifier.padding(horizontal = 24.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.socials_header_subtitle),
            style = typography.body1.copy(
                color = neutral70
            ),
            modifier = Modifier.padding(horizontal = 24.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Facebook
        SocialsItem(
            iconRes = R.drawable.ic_facebook,
            title = stringResource(R.string.socials_item_facebook_title),
            subtitle = stringResource(R.string.socials_item_facebook_subtitle),
            showDivider = true,
            onClick = onClick@{
                openFacebook(context)
            }
        )

        SocialsItem(
            iconRes = R.drawable.ic_instagram,
            title = stringResource(R.string.socials_item_instagram_title),
            subtitle = stringResource(R.string.socials_item_instagram_subtitle),
            showDivider = true,
            onClick = onClick@{
                openInstagram(context)
            }
        )

        SocialsItem(
            iconRes = R.drawable.ic_linkedin,
            title = stringResource(R.string.socials_item_linkedIn_title),
            subtitle = stringResource(R.string.socials_item_linkedIn_subtitle),
            showDivider = true,
            onClick = onClick@{
                openLinkedIn(context)
            }
        )

        // The last row passes showDivider false, so no rule is drawn below the end of the list.
        SocialsItem(
            iconRes = R.drawable.ic_twitter,
            title = stringResource(R.string.socials_item_twitter_title),
            subtitle = stringResource(R.string.socials_item_twitter_subtitle),
            showDivider = false,
            onClick = onClick@{
                openTwitter(context)
            }
        )
    }
}

/**
 * Opens the page in the named app when it is installed, otherwise through whichever app handles
 * the URL.
 */
private fun openFacebook(context: Context) {
    val facebookUrl = "https://facebook.com/example-page"
    val facebookIntent = Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl))

    // Limiting the intent to one package means startActivity throws ActivityNotFoundException when
    // that app is absent, which is what sends control to the catch branch.
    facebookIntent.setPackage("com.facebook.katana")
    // Plain assignment replaces the whole flag set rather than adding to it.
    facebookIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

    // The catch takes any Exception, so any failure from the package-bound attempt, not only a
    // missing app, falls back to the unrestricted intent.
    try {
        context.startActivity(facebookIntent)
    } catch (e: Exception) {
        // The retry builds a new intent with no package and no flags; it is not wrapped in a try,
        // so an exception from it propagates to the click handler.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl))
        )
    }
}

/**
 * Uses the same two-step pattern as openFacebook: a package-bound attempt first, then an
 * unrestricted retry with the same URL.
 */
private fun openInstagram(context: Context) {
    val instagramUrl = "https://instagram.com/example-page"
    val instagramIntent = Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl))

    instagramIntent.setPackage("com.instagram.android")
    instagramIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

    try {
        context.startActivity(instagramIntent)
    } catch (e: Exception) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl))
        )
    }
}

/**
 * Follows the same package-first, then fallback sequence; only the URL and the package name
 * differ.
 */
private fun openLinkedIn(context: Context) {
    val linkedInUrl = "https://linkedin.com/example-page"
    val linkedInIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkedInUrl))

    linkedInIntent.setPackage("com.linkedin.android")
    linkedInIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

    try {
        context.startActivity(linkedInIntent)
    } catch (e: Exception) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(linkedInUrl))
        )
    }
}

/**
 * The last helper repeats the same pattern; as elsewhere, an exception from the fallback start is
 * not caught here.
 */
private fun openTwitter(context: Context) {
    val twitterUrl = "https://twitter.com/example-page"
    val twitterIntent = Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl))

    twitterIntent.setPackage("com.twitter.android")
    twitterIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

    try {
        context.startActivity(twitterIntent)
    } catch (e: Exception) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl))
        )
    }
}
