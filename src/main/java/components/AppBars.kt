package components

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.error.dialog.AppTopBar
import app.theme.BodyText
import app.theme.LocalSwishColors

/** The app's top bar with a back arrow that runs navigationAction. */
@Composable
fun TopAppBar(
    title: String,
    navigationAction: () -> Unit,
) {
    AppTopBar(title = title, onBack = navigationAction)
}

/** Text drawn in the accent colour that runs onClick when tapped. */
@Composable
fun LinkText(
    onClick: () -> Unit,
    text: String,
) {
    Text(
        text = text,
        modifier = Modifier.clickable(onClick = onClick),
        color = LocalSwishColors.current.accent,
        style = BodyText.style,
    )
}
