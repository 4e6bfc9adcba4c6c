/*
 * Lays out the about screen inside a ConstraintLayout: a centered block with the logo, author and
 * version text sits above a footer of link rows pinned to the parent's bottom. The logo's pointer
 * handler and the confirm dialog share two remembered states. AboutScreenEffect sets
 * dialogOpenState after a long press, and the dialog's dismiss callback clears it. jobState holds
 * the pending delay job so that releasing the press can cancel it. The footer rows open the
 * privacy policy URL or navigate to the attributions route.
 */
package app.about

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController
import kotlinx.coroutines.Job
import app.theme.Dimens
import app.theme.LocalSwishColors
import app.theme.SwishTypography
import app.util.ViewInflater.openUri as openUrl
import app.error.dialog.SwishRow
import se.valreria.business.settings.about.AboutViewModel
import se.valreria.business.R

@Suppress("FunctionName")
@Composable
internal fun ConstraintLayoutScope.AboutScreenContent(
    viewModel: AboutViewModel,
    navController: NavHostController
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the pending job survives recomposition, since the press handler must cancel
    // the same job it launched.
    val jobState = remember { mutableStateOf<Job?>(null) }
    val dialogOpenState = remember { mutableStateOf(false) }
    val (footer, content) = createRefs()

    // Reading the state here shows the dialog on the recomposition after the flag turns true, and
    // removes it once dismissal resets the flag.
    if (dialogOpenState.value) {
        ConfirmDialog(
            ShowDialogAction(viewModel, context, dialogOpenState),
            { dialogOpenState.value = false }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .constrainAs(content) {
                top.linkTo(parent.top)
                // Bounding the content by the footer's top keeps the two columns from overlapping.
                bottom.linkTo(footer.top)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.swish_business_logo_full),
            contentDescription = null,
            modifier = Modifier
                .size(150.dp, 194.dp)
                .pointerInput(Unit) {
                    // Keyed on Unit, so the gesture coroutine starts once and is not restarted on
                    // recomposition; it keeps the context and states captured at the first
                    // composition.
                    AboutScreenEffect(
                        context = context,
                        coroutineScope = coroutineScope,
                        showFlag = dialogOpenState,
                        jobState = jobState
                    )
                }
        )
        Spacer(Modifier.height(Dimens.spacing))
        Text(
            text = stringResource(R.string.app_author),
            modifier = Modifier.padding(horizontal = Dimens.spacing),
            color = LocalSwishColors.current.text,
            textAlign = TextAlign.Center,
            style = SwishTypography.body
        )
        // A null version is formatted as an empty string instead of the text null.
        Text(
            text = stringResource(R.string.app_version, viewModel.version.orEmpty()),
            color = LocalSwishColors.current.text,
            style = SwishTypography.body
        )
    }

    Column(
        modifier = Modifier.constrainAs(footer) {
            bottom.linkTo(parent.bottom)
        }
    ) {
        val policyUrl = Uri.parse(stringResource(R.string.privacy_policy_url))
        SwishRow(
            onClick = { openUrl(context, policyUrl) },
            text = stringResource(R.string.COMPANY_PRIVACY_POLICY),
            showArrow = true
        )
        // navigate throws if no destination matches this route, so the string must equal the route
        // registered in the nav graph.
        SwishRow(
            onClick = { navController.navigate("attributions") },
            text = stringResource(R.string.settings_attributions_label),
            iconRes = R.drawable.ic_attributions,
            showArrow = true
        )
        Spacer(Modifier.height(Dimens.spacing))
    }
}
