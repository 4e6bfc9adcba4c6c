package app.error.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import se.valreria.business.R

/**
 * A row with an optional leading icon and, when showArrow is set, a trailing chevron.
 */
@Composable
fun SwishRow(
    onClick: () -> Unit,
    text: String,
    @DrawableRes iconRes: Int? = null,
    showArrow: Boolean = false,
) {
    ClickableRow(
        onClick = onClick,
        text = text,
        icon = iconRes,
        trailing = {
            if (showArrow) {
                Image(painter = painterResource(R.drawable.ic_chevron), contentDescription = null)
            }
        },
        divider = true,
    )
}
