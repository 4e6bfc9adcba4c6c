/*
 * Provides small themed building blocks. One is a row that can show an account-kind badge, the
 * number text, or both. The other is a text button whose label uses the theme's amount style. Each
 * applies the caller's modifier to its outermost element.
 */
package app.error.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dataresult.AccountKind
import app.theme.AmountStyle
import app.theme.Dimens
import app.theme.StatusStyle
import app.theme.SwishTypography

// --- Composable functions ---

@Composable
fun SwishNumberLayout(
    modifier: Modifier = Modifier,
    showLabel: Boolean,
    swishNumber: String,
    numberType: AccountKind,
) {
    // When the kind is CBASE and showLabel is false, the Box stays empty but still carries the
    // caller's modifier, so any size set there is kept.
    Box(modifier = modifier) {
        // The row is only laid out when there is a badge or a label to show
        if (numberType != AccountKind.CBASE || showLabel) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Dimens.small),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier,
            ) {
                // Any kind other than CBASE gets a badge. The badge sits before the number, with
                // Dimens.small spacing between the two.
                if (numberType != AccountKind.CBASE) {
                    NumberTypeBadge(type = numberType)
                }
                // showLabel alone decides whether the number appears. The swishNumber string is
                // shown exactly as passed in, with no formatting.
                if (showLabel) {
                    Text(
                        text = swishNumber,
                        color = SwishTypography.localSwishColors.current.text,
                        style = StatusStyle.small,
                    )
                }
            }
        }
    }
}

@Composable
fun TextActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
) {
    // The caller's modifier is placed on the TextButton rather than the inner Text, so it sizes
    // and places the whole tap target.
    TextButton(onClick = onClick, modifier = modifier) {
        Text(
            text = text,
            style = AmountStyle.style,
        )
    }
}
