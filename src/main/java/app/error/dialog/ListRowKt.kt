/*
 * Builds fixed-height list rows on one ConstraintLayout-based row. ClickableRow does the layout:
 * an optional leading icon, text in the middle, a trailing slot and an optional divider, each
 * placed by this package's constraint objects. IconRow puts a fixed image in the trailing slot and
 * ToggleRow a switch, and both hand clicks and layout to ClickableRow.
 */
package app.error.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme.AppTypography
import app.theme.ColorPalette
import app.theme.LocalAppColors
import se.valreria.business.R

/**
 * The whole 56dp row is the click target; icon is a drawable id, or null for no icon, and a null
 * iconTint draws the icon untinted.
 */
@Composable
fun ClickableRow(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    icon: Int?,
    iconTint: Color? = LocalAppColors.current.iconTint,
    trailing: @Composable () -> Unit = {},
    divider: Boolean
) {
    ConstraintLayout(
        modifier = modifier
            .height(56.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        // All four references are created even when no icon or divider is drawn.
        val (iconRef, textRef, trailingRef, dividerRef) = createRefs()

        icon?.let { icon ->
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.constrainAs(iconRef, CenterConstraints),
                colorFilter = iconTint?.let { ColorFilter.tint(it) }
            )
        }

        Text(
            text = text,
            modifier = Modifier.constrainAs(textRef, IconConstraints(icon, iconRef, trailingRef)),
            style = AppTypography.body
        )
        // The Box gives the caller's trailing content one constrained reference, which the text's
        // end links to.
        Box(modifier = Modifier.constrainAs(trailingRef, TrailingConstraints)) {
            trailing()
        }

        if (divider) {
            Divider(modifier = Modifier.constrainAs(dividerRef, DividerConstraints(textRef)))
        }
    }
}
/**
 * A row whose trailing content is a fixed image, a chevron by default; icon cannot be null here,
 * so the text always starts after an icon.
 */
@Composable
fun IconRow(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = EmptyAction,
    text: String,
    @DrawableRes icon: Int = R.drawable.ic_privacy_policy,
    @DrawableRes trailingIcon: Int = R.drawable.ic_chevron,
    iconTint: Color? = LocalAppColors.current.iconTint,
    divider: Boolean = true
) {
    ClickableRow(
        modifier = modifier,
        onClick = onClick,
        text = text,
        icon = icon,
        iconTint = iconTint,
        trailing = {
            Image(
                painter = painterResource(trailingIcon),
                contentDescription = null,
            )
        },
        divider = divider
    )
}
/**
 * ToggleRow keeps no state: checked comes from the caller, and a tap reports the inverted value
 * (checked=false sends true), so the caller must update checked.
 */
@Composable
fun ToggleRow(
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit = EmptyToggleAction,
    text: String,
    checked: Boolean,
    icon: Int?,
    iconTint: Color? = LocalAppColors.current.iconTint,
    divider: Boolean = true,
) {
    // The Switch only displays state, with a null onCheckedChange, so the row's click is the one
    // path that reports a change.
    ClickableRow(
        modifier = modifier,
        onClick = { onCheckedChange(checked.not()) },
        text = text,
        icon = icon,
        iconTint = iconTint,
        trailing = {
            Switch(
                checked = checked,
                onCheckedChange = null,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = ColorPalette.checkedThumb,
                    uncheckedThumbColor = LocalAppColors.current.uncheckedThumb,
                    uncheckedTrackColor = ColorPalette.uncheckedTrack,
                ),
            )
        },
        divider = divider
    )
}
