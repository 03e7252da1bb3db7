/*
 * Shows the referral screen: a header, an explanatory message and the user's referral code in a
 * copyable field, with a button that shares a message built around that code. The code is read by
 * delegation from the view model's referralCode state, so the screen recomposes whenever that
 * state changes. The header and code sit in a scrolling column, and a second column below them
 * takes the remaining height for the share button.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.copycomponent.CopyCodeField
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherViewModel
import nl.nornedex.gourban.app.utils.share.shareCode

@Composable
fun ReferFriends(
    viewModel: VoucherViewModel,
) {
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    // The share message is formatted from a string resource with the current referral code as its
    // argument, so it is rebuilt whenever the code changes and recomposition runs.
    val referralCode by viewModel.referralCode
    val shareMessage = stringResource(
        R.string.invite_friends_your_code_share_message,
        referralCode
    )

    Column(modifier = Modifier
        .fillMaxSize()
        .padding(24.dp)) {
        // This column only fills the width and scrolls vertically, so its height follows its
        // content. That leaves the rest of the outer column's height for the button column that
        // follows.
        Column(modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)) {
            Text(text = stringResource(R.string.vouchers_invite_friends_header), style = Typography.h2)
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.vouchers_invite_friends_message),
                style = Typography.body1.copy(color = Neutral70,)
            )
            Spacer(modifier = Modifier.height(32.dp))
            Text(text = stringResource(R.string.vouchers_invite_friends_your_code_header), style = Typography.h3)
            Spacer(modifier = Modifier.height(4.dp))
            CopyCodeField(text = referralCode)
        }
        // Share button pinned to the bottom of the remaining space
        Column (modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom){
            // The click handler captures the share message from the latest composition and passes
            // it to the context's shareCode extension.
            CustomButton.Outlined(
                onClick = { context.shareCode(shareMessage) },
                text = stringResource(R.string.vouchers_invite_friends_your_code_button_share),
            )
        }
    }
}
