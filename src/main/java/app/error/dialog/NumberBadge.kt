/*
 * Shows a small badge with an icon and a caption for a commerce or payout account kind, styled
 * with the app's theme colors, shapes and typography. The kind selects a string and drawable pair,
 * which the Row then draws. The same badge spacing value serves as both the inner padding and the
 * gap between icon and text.
 */
package app.error.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.dataresult.AccountKind
import app.theme.Dimens
import app.theme.SwishShapes
import app.theme.SwishTypography
import app.theme.Typography
import se.valreria.business.R

@Composable
fun NumberTypeBadge(type: AccountKind, modifier: Modifier = Modifier) {
    val colors = SwishTypography.localSwishColors.current
    val shape = SwishShapes.shapes.small
    val padding = Dimens.badgeSpacing
    // Any kind other than COMMERCE or PAYOUT throws IllegalStateException during composition, so
    // callers must only pass those two kinds.
    val (text, icon) = when (type) {
        AccountKind.COMMERCE -> BadgeResources(
            text = R.string.commerce_badge_text,
            icon = R.drawable.ic_commerce_number
        )

        AccountKind.PAYOUT -> BadgeResources(
            text = R.string.payout_badge_text,
            icon = R.drawable.ic_payout_number
        )

        else -> error("Unsupported number type $type")
    }
    // The background is applied before the padding, so the shaped fill also covers the padded area
    // around the content.
    Row(
        modifier = modifier
            .background(colors.backgroundSecondary, shape)
            .padding(padding),
        horizontalArrangement = Arrangement.spacedBy(padding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null content description makes accessibility services skip the icon; the caption text
        // is still read.
        Image(painter = painterResource(icon), contentDescription = null)
        Text(
            text = stringResource(text),
            color = colors.textSecondary,
            style = Typography.caption
        )
    }
}
