/*
 * Shows a voucher's details as a card inside a popup, placed at the bottom of the screen. The card
 * has a header, an optional description, a price line, up to three progress bars (value, rides and
 * days left) and the activation and expiry dates. DetailedItemCard only builds the card when a
 * voucher is given. DetailedItemCardContent then decides which sections appear from which voucher
 * fields are non-null. Each progress bar divides what is left by the total and passes that ratio,
 * with an optional string-resource label, to PrimaryProgressBar.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import java.time.ZonedDateTime
import java.time.format.FormatStyle

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO
import nl.nornedex.gourban.app.data.repository.voucher.toDomain
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.domain.model.voucher.VoucherStatus
import nl.nornedex.gourban.app.presentation.components.button.CloseButtonDialog
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.components.progressbar.PrimaryProgressBar
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral40
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.utils.time.getDaysBetween
import nl.nornedex.gourban.app.utils.time.toFormattedDateTime

@Composable
fun DetailedItemCard(
    voucher: Voucher?,
    onClose: () -> Unit,
    isPopupToShow: Boolean,
    modifier: Modifier = Modifier,
) {

    // A null voucher still calls PopUpComposable, but gives it no content, so no card is drawn.
    PopUpComposable(modifier, isPopupToShow, onClose) {
        if (voucher != null) {
            // The card is aligned to the bottom centre, with 24dp side insets and a 28dp bottom
            // inset.
            Card(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = 24.dp,
                        end = 24.dp,
                        bottom = 28.dp,
                    ),
                shape = shapes.medium,
            ) {
                DetailedItemCardContent(voucher, onClose)
            }
        }
    }
}

@Composable
private fun DetailedItemCardContent(voucher: Voucher, onClose: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The close button sits outside the padded column, so the 24dp horizontal padding does not
        // apply to it.
        CloseButtonDialog(onClose = { onClose() })
        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            VoucherHeader(voucher)
            Spacer(Modifier.height(8.dp))
            // The description and its spacer appear only when a description exists, so no empty
            // gap is left.
            voucher.description?.let {
                Text(text = it, style = typography.body2)
                Spacer(Modifier.height(8.dp))
            }
            val context = LocalContext.current
            // The price line falls back in order: gross price, then rebate description, then
            // discount description. The first non-null value wins, and if all three are null no
            // price line is shown.
            val priceText = voucher.formattedGrossPrice(true)
                ?: voucher.getRebateDescription(context)
                ?: voucher.getDiscountDescription(context)
            if (priceText != null) {
                Text(text = priceText, style = typography.h3)
            }
            // The value bar needs a total value. A missing remaining value counts as 0.0, so the
            // bar shows empty rather than being hidden.
            if (voucher.valueGross != null) {
                // Only an ACTIVE voucher gets the green bar; every other status greys it out with
                // neutral40.
                val color = if (voucher.status == VoucherStatus.ACTIVE) norneDexGreen else neutral40
                Spacer(Modifier.height(16.dp))
                ProgressBarValue(
                    totalValue = voucher.valueGross,
                    remainingValue = voucher.remainingValueGross ?: 0.0,
                    currencyCode = voucher.currency,
                    color = color,
                )
            }
            // Both ride counts must be present here, because ProgressBarRide draws nothing if
            // either is null.
            if (voucher.numberOfRentals != null && voucher.remainingNumberOfRentals != null) {
                val color = if (voucher.status == VoucherStatus.ACTIVE) norneDexGreen else neutral40
                Spacer(Modifier.height(16.dp))
                ProgressBarRide(voucher.numberOfRentals, voucher.remainingNumberOfRentals, color)
            }
            if (voucher.validFrom != null && voucher.validUntil != null) {
                Spacer(Modifier.height(16.dp))
                ProgressBarDate(
                    startDate = voucher.validFrom,
                    expiryDate = voucher.validUntil,
                )
            }
            // ActivatedDate and ExpiryDate each return early on a null date, so each row can
            // disappear on its own.
            Spacer(Modifier.height(16.dp))
            ActivatedDate(voucher.validFrom)
            ExpiryDate(voucher.validUntil)
        }
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
fun ProgressBarDate(
    startDate: ZonedDateTime?,
    expiryDate: ZonedDateTime?,
    showLabel: Boolean = true,
) {
    if (startDate != null && expiryDate != null) {
        // The current time is read again on every recomposition, so days left are counted from the
        // moment of drawing.
        val date = ZonedDateTime.now()
        val totalDays = startDate.getDaysBetween(expiryDate).toFloat()
        // Days left are clamped at zero, so a voucher past its expiry shows an empty bar and 0
        // days instead of a negative count. For example, if getDaysBetween gives 4 days in total
        // and 1 day left, progress is 1 / 4 = 0.25.
        val daysLeft = date.getDaysBetween(expiryDate).coerceAtLeast(0)
        PrimaryProgressBar(
            progress = daysLeft / totalDays,
            label = if (showLabel) stringResource(
                R.string.vouchers_popup_details_days_left,
                daysLeft
            ) else null,
        )
    }
}

@Composable
fun ProgressBarValue(
    totalValue: Double,
    remainingValue: Double,
    currencyCode: String?,
    showLabel: Boolean = true,
    color: Color,
) {
    // Float division gives the fill fraction. For example, 2.5 remaining of 5.0 gives 0.5.
    val progress = remainingValue.toFloat() / totalValue.toFloat()

    PrimaryProgressBar(
        progress = progress,
        label = if (showLabel) {
            // The label shows the remaining amount, formatted with the voucher's currency code.
            stringResource(
                R.string.vouchers_popup_details_value_left,
                remainingValue.formatPrice(currencyCode),
            )
        } else null,
        progressColor = color,
    )
}

@Composable
private fun ProgressBarRide(startingRides: Int?, remainingRides: Int?, color: Color) {
    // If either count is null, the function returns before drawing anything.
    if (startingRides == null || remainingRides == null) return
    // For example, 1 ride left of 3 gives a progress of about 0.33. The label receives the
    // remaining count first and the starting count second.
    PrimaryProgressBar(
        progress = remainingRides.toFloat() / startingRides,
        label = stringResource(
            R.string.vouchers_popup_details_rides_left,
            remainingRides,
            startingRides
        ),
        progressColor = color,
    )
}

@Composable
fun VoucherHeader(voucher: Voucher) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A tint of Unspecified keeps the drawable's own colours. The null contentDescription
        // leaves the icon out of accessibility announcements.
        Icon(
            painter = painterResource(voucher.icon),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = Color.Unspecified,
        )
        Spacer(Modifier.width(8.dp))
        // The title falls back from the voucher name, to the voucherable code, to a generic title
        // string.
        Text(
            text = voucher.name ?: voucher.voucherableCode
            ?: stringResource(
                R.string.vouchers_history_item_title,
            ),
            style = typography.h2
        )
    }
}

@Composable
fun ActivatedDate(date: ZonedDateTime?) {
    if (date == null) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = stringResource(R.string.vouchers_popup_details_activated_on),
            style = typography.h3
        )
        Text(
            text = date.toFormattedDateTime(FormatStyle.LONG),
            style = typography.body2
        )
    }
    Spacer(Modifier.height(8.dp))
}

@Composable
fun ExpiryDate(date: ZonedDateTime?) {
    // A null date draws nothing, including the trailing spacer.
    if (date != null) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The label is chosen by comparing the date with the current time. A date equal to now
            // is not after it, so it reads as expired.
            Text(
                text = if (date.isAfter(ZonedDateTime.now())) stringResource(
                    R.string.vouchers_popup_details_expires_on
                ) else stringResource(
                    R.string.vouchers_popup_details_expired_on
                ),
                style = typography.h3
            )
            Text(
                text = date.toFormattedDateTime(FormatStyle.LONG),
                style = typography.body2
            )
        }
        Spacer(Modifier.height(8.dp))
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview builds a domain voucher through the DTO mapping, using ISO-8601 strings four
    // days apart. It has value, ride and discount fields, so most sections render.
    DetailedItemCard(
        voucher = VoucherDTO(
            currency = "EUR",
            name = "Free minutes",
            validFrom = "2022-01-18T14:37:00.901Z",
            validUntil = "2022-01-22T14:37:00.901Z",
            valueGross = 5.0,
            numberOfRentals = 3,
            remainingNumberOfRentals = 3,
            discount = 0.5,
        ).toDomain(),
        onClose = {},
        isPopupToShow = true,
    )
}
