package app.error.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/*
 * The rows and the confirmation dialog under the argument names the settings overview calls them
 * by; each passes its arguments on to the row or dialog of this package.
 */

@Composable
fun IconRow(
    onClicked: () -> Unit,
    text: String,
    @DrawableRes iconId: Int,
) {
    IconRow(onClick = onClicked, text = text, icon = iconId)
}

@Composable
fun ToggleRow(
    onClicked: () -> Unit,
    text: String,
    isChecked: Boolean,
    @DrawableRes leading: Int,
) {
    ToggleRow(onCheckedChange = { onClicked() }, text = text, checked = isChecked, icon = leading)
}

/** A text-only row without a divider. */
@Composable
fun ClickableRow(
    modifier: Modifier = Modifier,
    onClicked: () -> Unit,
    text: String,
) {
    ClickableRow(modifier = modifier, onClick = onClicked, text = text, icon = null, divider = false)
}

/**
 * ShowErrorDialog with a cancel button (cancelRes) beside the confirm button; onConfirm runs on
 * confirm, onDismiss on cancel, back or an outside tap.
 */
@Composable
fun showErrorDialog(
    kind: ErrorKind,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StringRes cancelRes: Int,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    ShowErrorDialog(
        type = kind,
        message = messageRes,
        title = titleRes,
        dismissButtonText = cancelRes,
        onConfirmButtonClick = onConfirm,
        onDisMissed = onDismiss,
    )
}
