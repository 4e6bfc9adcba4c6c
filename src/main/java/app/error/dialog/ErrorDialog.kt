/*
 * Shows modal error dialogs in Compose. ShowThrowableError sorts a throwable into a network error
 * or a generic error and passes fixed strings to ShowErrorDialog. ShowErrorDialog picks an icon
 * for the ErrorKind and places ErrorDialogContent inside a Dialog. The content lays out the icon,
 * title, message and one or two buttons. One onDisMissed callback serves the dialog's dismiss
 * request and the dismiss button. It is also the confirm button's fallback when no confirm action
 * is given.
 */
package app.error.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import se.valreria.business.R
import se.valreria.business.repository.util.ApiErrorException
import app.theme.AmountStyle
import app.theme.Dimens
import app.theme.LocalSwishColors
import app.theme.SwishShapes
import app.theme.Typography

@Composable
fun ShowErrorDialog(
    type: ErrorKind,
    @StringRes
    message: Int,
    @StringRes
    title: Int,
    @StringRes
    confirmButtonText: Int? = null,
    @StringRes
    dismissButtonText: Int? = null,
    onConfirmButtonClick: (() -> Unit)? = null,
    onDisMissed: () -> Unit,
    properties: DialogProperties = DialogProperties()
) {
    // There is no else branch, so this when must cover every ErrorKind value. A new kind will not
    // compile until it gets an icon here.
    val iconRes = when (type) {
        ErrorKind.INFO -> R.drawable.ic_information
        ErrorKind.ERROR -> R.drawable.ic_warning
        ErrorKind.NETWORK_ERROR -> R.drawable.ic_network_error
    }

    // Dialog calls onDisMissed on a dismiss request, such as back or an outside tap, as far as
    // properties allow. The dialog stays on screen while it is composed, so the caller must stop
    // calling this to close it.
    Dialog(
        onDismissRequest = onDisMissed,
        properties = properties,
    ) {
        ErrorDialogContent(
            iconRes = iconRes,
            message = message,
            title = title,
            confirmButtonText = confirmButtonText,
            dismissButtonText = dismissButtonText,
            onConfirmButtonClick = onConfirmButtonClick,
            onDisMissed = onDisMissed
        )
    }
}

@Composable
fun ErrorDialogContent(
    @DrawableRes iconRes: Int,
    @StringRes message: Int,
    @StringRes title: Int,
    confirmButtonText: Int? = null,
    dismissButtonText: Int? = null,
    onConfirmButtonClick: (() -> Unit)? = null,
    onDisMissed: () -> Unit
) {

    // The outer box is full width and transparent, so only the clipped Column below appears as the
    // card.
    Box(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = Color.Transparent)
    ) {
        // Clip comes before background, so the surface colour fills only the dialog shape. Padding
        // comes after background, so it spaces the content inside the card.
        Column(
            Modifier
                .clip(SwishShapes.dialog)
                .background(color = MaterialTheme.colors.surface)
                .padding(Dimens.paddingLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(Dimens.paddingLarge)
        ) {

            // The message text serves as the icon's accessibility description, so a screen reader
            // reads the message with the icon.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = stringResource(id = message)
            )

            Text(
                text = stringResource(id = title),
                textAlign = TextAlign.Center,
                style = Typography.bodyStyle
            )

            Text(
                text = stringResource(id = message),
                color = LocalSwishColors.current.defaultTextColor,
                textAlign = TextAlign.Center,
                style = AmountStyle.style
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                // The dismiss button appears only when a label is given. Then both buttons have
                // weight 1f and split the row evenly. Without it the confirm button alone takes
                // the full width.
                dismissButtonText?.let {
                    TextActionButton(text = stringResource(it), modifier = Modifier.weight(1f), onClick = {onDisMissed()})
                }

                // A null confirmButtonText falls back to the GENERAL_ALERT_OK label.
                TextActionButton(
                    text = stringResource(id = confirmButtonText ?: R.string.GENERAL_ALERT_OK),
                    modifier = Modifier.weight(1f),
                    // Without a confirm action the confirm button just dismisses the dialog
                    onClick = {
                        if (onConfirmButtonClick != null) onConfirmButtonClick() else onDisMissed()
                    },
                )
            }
        }
    }
}

@Composable
fun ShowThrowableError(
    throwable: Throwable,
    onConfirmButtonClick: (() -> Unit)? = null,
    onDisMissed: () -> Unit,
    properties: DialogProperties = DialogProperties()
) {
    // Only a NetworkError result gets the network wording. Any other result gets the generic error
    // texts.
    val error = ApiErrorException.fromThrowable(throwable)

    when (error) {
        is ApiErrorException.NetworkError -> {
            // No dismissButtonText is passed, so the dialog has a single OK button. That button
            // runs onConfirmButtonClick if given, or onDisMissed otherwise.
            ShowErrorDialog(
                type = ErrorKind.NETWORK_ERROR,
                message = R.string.general_no_network_message,
                title = R.string.general_no_network_title,
                confirmButtonText = null,
                onConfirmButtonClick = onConfirmButtonClick,
                properties = properties,
                onDisMissed = onDisMissed
            )
        }
        else -> {
            // This branch also shows a single OK button and uses the same callbacks as the network
            // case. Only the icon and texts differ.
            ShowErrorDialog(
                type = ErrorKind.ERROR,
                message = R.string.general_error_message,
                title = R.string.general_error_message_title,
                confirmButtonText = null,
                onConfirmButtonClick = onConfirmButtonClick,
                properties = properties,
                onDisMissed = onDisMissed
            )
        }
    }
}
