/*
 * Draws a material 3 top app bar with the title in the theme's title style. The navigation icon is
 * a close cross or a back arrow, chosen by showCloseIcon, and a tap on it calls onBack. The bar
 * background is read from the theme colors held in a composition local.
 */
package app.error.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AmountStyle
import app.theme.SwishTypography

/**
 * Because onBack defaults to NoOpAction, a bar built without it still shows the icon but ignores
 * taps. The content description stays "Back" even when the close icon is drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    onBack: () -> Unit = NoOpAction,
    showCloseIcon: Boolean = false,
) {
    // The clickable comes before the padding, so the 16 dp horizontal padding lies inside the tap
    // target, and fillMaxHeight stretches that target to the bar's height.
    TopAppBar(
        title = {
            Text(
                text = title,
                style = AmountStyle.title,
            )
        },
        navigationIcon = {
            Icon(
                imageVector = if (showCloseIcon) Icons.Filled.Close else Icons.Filled.ArrowBack,
                contentDescription = "Back",
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(onClick = onBack)
                    .padding(horizontal = 16.dp),
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = SwishTypography.localSwishColors.current.topBarBackground,
        ),
    )
}
