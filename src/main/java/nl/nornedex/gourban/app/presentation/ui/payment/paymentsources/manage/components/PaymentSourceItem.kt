/*
 * Renders one payment source as a rounded, bordered card whose colors, leading check icon and
 * clickability depend on the optional selected flag and onClick callback. PaymentSourceItem picks
 * the colors and wraps the content in ClickableCard, which adds a clickable column only when a
 * callback exists. PaymentSourceItemContent then lays out the icons and the type-specific title
 * and subtitle inside the row. The selected value is passed down unchanged, and null means the
 * item is not selectable, so no check icon is drawn.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.domain.model.paymentsource.toIcon
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.success
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun PaymentSourceItem(
    paymentSource: PaymentSource,
    modifier: Modifier = Modifier,
    selected: Boolean? = null,
    onClick: ((PaymentSource) -> Unit)? = null
) {
    // Only an explicit true counts as selected, so false and null both give the outline border and
    // the neutral background.
    val borderColor = if (selected == true) norneDexGreen else textFieldOutline
    val background = if (selected == true) success else neutral10

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = background,
        border = BorderStroke(1.dp, borderColor),
        elevation = 0.dp,
    ) {
        ClickableCard(
            onClick = onClick,
            paymentSource = paymentSource
        ) {
            // The Row supplies the RowScope that PaymentSourceItemContent needs as an extension,
            // so it can use weight on its text column.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                PaymentSourceItemContent(
                    paymentSource = paymentSource,
                    selected = selected
                )
            }
        }
    }
}

@Composable
private fun ClickableCard(
    onClick: ((PaymentSource) -> Unit)?,
    paymentSource: PaymentSource,
    content: @Composable () -> Unit
) {
    // Without a callback, the content is emitted directly, so the card gets no clickable modifier
    // at all.
    if (onClick != null) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick(paymentSource) }
        ) {
            content()
        }
    } else {
        content()
    }
}

@Composable
private fun RowScope.PaymentSourceItemContent(paymentSource: PaymentSource, selected: Boolean?,) {
    // Maps the flag to an icon: true gives the checked drawable, false the unchecked one, and null
    // leaves icon null, so nothing is drawn for it further down.
    val icon = selected?.let { selectableIcon ->
        if (selectableIcon) R.drawable.ic_checked else R.drawable.ic_unchecked
    }
    val paymentSourceIcon = paymentSource.toIcon()
    // PayPal and credit card get localized titles, and any other type falls back to its enum
    // constant name.
    val title = when (paymentSource.type) {
        PaymentSourceType.PAYPAL -> stringResource(id = R.string.payment_sources_paypal_title)
        PaymentSourceType.CREDIT_CARD -> stringResource(id = R.string.payment_sources_credit_card_title)
        else -> paymentSource.type.name
    }
    // For types other than PayPal and credit card, the subtitle also uses the enum name, so the
    // title and subtitle show the same text.
    val subtitle = when (paymentSource.type) {
        PaymentSourceType.PAYPAL -> paymentSource.owner
        // last4 is converted to a string and passed as the format argument of the last-digits
        // resource.
        PaymentSourceType.CREDIT_CARD -> stringResource(
            id = R.string.payment_sources_credit_card_last_digits,
            paymentSource.last4.toString()
        )
        else -> paymentSource.type.name
    }

    // The spacer sits inside the let block, so a non-selectable item starts directly with the
    // payment source icon and no gap before it.
    icon?.let {
        Image(painter = painterResource(id = icon), contentDescription = null)
        Spacer(modifier = Modifier.width(16.dp))
    }
    Image(painter = painterResource(id = paymentSourceIcon), contentDescription = null)
    Spacer(modifier = Modifier.width(16.dp))
    // weight(1f) lets the text column take all the row width left after the icons and spacers.
    Column(modifier = Modifier.weight(1f)) {
        Text(
            text = title,
            style = typography.h3.copy(color = neutral70)
        )
        Text(
            text = subtitle,
            style = typography.body2
        )
    }
}
