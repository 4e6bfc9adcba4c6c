/*
 * Builds the card-style buttons used on the settings start screen. ContentButton draws a
 * full-width elevated card whose contents can be clicked only when enabled. ActionButton fills
 * that card with centred, padded text. SellerStartButton picks both its label and its click target
 * from state.loggedOut.
 */
package settings.overview.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.valreria.business.R
import app.theme.AmountStyle
import app.theme.Dimens
import app.theme.SwishShapes
import settings.overview.state.RankedItem

/**
 * ActionButton never passes enabled, so its card takes the default true and always reacts to
 * clicks.
 */
@Composable
internal fun ActionButton(
    onClicked: () -> Unit,
    text: String,
) {
    ContentButton(onClicked = onClicked) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                modifier = Modifier.padding(Dimens.buttonTextPadding),
                style = AmountStyle.style
            )
        }
    }
}

/**
 * Label and action are keyed on the same loggedOut flag. A logged-out state shows the salespass
 * text and calls onOpenSaleShifts, and any other state shows the seller text and calls
 * onOpenScanSaleShift.
 */
@Composable
internal fun SellerStartButton(state: RankedItem, onOpenSaleShifts: () -> Unit, onOpenScanSaleShift: () -> Unit) {
    val text = stringResource(
        if (state.loggedOut) {
            R.string.logged_out_pick_salespass
        } else {
            R.string.start_screen_seller_button
        }
    )

    ActionButton({
        if (state.loggedOut) {
            onOpenSaleShifts()
        } else {
            onOpenScanSaleShift()
        }
    }, text)
}

@Composable
internal fun ContentButton(
    onClicked: () -> Unit,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Padding comes after fillMaxWidth, so the card is drawn inset from the full width by
    // Dimens.cardPadding.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.cardPadding),
        shape = SwishShapes.cardShape,
        elevation = 10.dp,
    ) {
        // Only an enabled button reacts to clicks.
        Box(
            modifier = if (enabled) {
                Modifier.clickable { onClicked() }
            } else {
                // With enabled false, the plain Modifier adds no click handling, so taps on the
                // content do nothing.
                Modifier
            }
        ) {
            content()
        }
    }
}
