/*
 * Lays out a fixed sign-up screen body from top to bottom: a centered car picture, a title, a
 * muted subtitle, three bulleted lines and a muted closing text, separated by spacers of fixed
 * height. It takes no parameters and keeps no state, and every text comes from a string resource,
 * so it follows the current locale. The children go straight into the caller's layout with no
 * Column of their own, so they only stack vertically if the caller places the lambda inside a
 * vertical container.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.carsharing

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.text.BulletedText
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.Typography

internal object CarSharingSignUpContentKt {
  /**
   * Static sign-up content: car illustration, header, bullet list and bottom text.
   */
  internal val signUpContentLambda: @Composable () -> Unit = {
    Spacer(modifier = Modifier.height(48.dp))
    Box(modifier = Modifier.fillMaxWidth()) {
      // With a null contentDescription, accessibility services treat the picture as decorative.
      // The Box fills the width, which lets Alignment.Center center the 100dp image horizontally.
      Image(
          painter = painterResource(id = R.drawable.car),
          contentDescription = null,
          modifier = Modifier.size(100.dp).align(Alignment.Center))
    }
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(id = R.string.car_sharing_sign_up_header_title),
        style = Typography.h1)
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(id = R.string.car_sharing_sign_up_header_subtitle),
        style = Typography.body1.copy(color = Neutral70))
    Spacer(modifier = Modifier.height(24.dp))
    BulletedText(stringResource(id = R.string.car_sharing_sign_up_extra_line_1))
    Spacer(modifier = Modifier.height(4.dp))
    BulletedText(stringResource(id = R.string.car_sharing_sign_up_extra_line_2))
    Spacer(modifier = Modifier.height(4.dp))
    BulletedText(stringResource(id = R.string.car_sharing_sign_up_extra_line_3))
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(id = R.string.car_sharing_sign_up_bottom_text),
        style = Typography.body1.copy(color = Neutral70))
  }
}
