package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.error.dialog.ClickableRow
import se.valreria.business.R

/**
 * The settings screens' list rows, drawn as the app's ClickableRow: leading icon, title and a
 * trailing part. A row that is not enabled ignores clicks.
 */
@Composable
fun SettingsContentRow(
    onClick: () -> Unit,
    title: String,
    @DrawableRes leadingIcon: Int,
    trailingContent: @Composable () -> Unit = {},
    enabled: Boolean = true,
) {
    ClickableRow(
        onClick = { if (enabled) onClick() },
        text = title,
        icon = leadingIcon,
        trailing = trailingContent,
        divider = true,
    )
}

/**
 * A settings row whose trailing part is an icon: a chevron unless another is given.
 */
@Composable
fun SettingsRow(
    onClick: () -> Unit,
    title: String,
    @DrawableRes leadingIcon: Int,
    @DrawableRes trailingIcon: Int = R.drawable.ic_chevron,
    enabled: Boolean = true,
) {
    SettingsContentRow(
        onClick = onClick,
        title = title,
        leadingIcon = leadingIcon,
        trailingContent = { Image(painter = painterResource(trailingIcon), contentDescription = null) },
        enabled = enabled,
    )
}

@Composable
fun IconRow(
    onClick: () -> Unit,
    label: String,
    @DrawableRes icon: Int,
) {
    SettingsRow(onClick = onClick, title = label, leadingIcon = icon)
}

/**
 * The switch shows toggleValue; a click only reports it, so the caller's state must change for the
 * switch to flip.
 */
@Composable
fun ToggleRow(
    onClick: () -> Unit,
    label: String,
    @DrawableRes icon: Int,
    toggleValue: Boolean,
) {
    app.error.dialog.ToggleRow(
        onCheckedChange = { onClick() },
        text = label,
        checked = toggleValue,
        icon = icon,
    )
}
