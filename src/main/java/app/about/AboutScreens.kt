package app.about

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import app.error.dialog.AppTopBar
import app.util.ViewInflater
import licenses.Attribution
import se.valreria.business.R
import se.valreria.business.settings.about.AboutViewModel

/*
 * The source form of AboutScreen.kt, AboutScaffoldContent.kt and ConstrainAsBlock.kt, which hold
 * the same screen as compiler output (composer arguments and change masks) and stay out of the
 * build.
 */

/**
 * The about page: a top bar whose up action is NavigateUpAction, over AboutScreenContent in a
 * constraint layout filling the page.
 */
@Composable
fun AboutScreen(
    navController: NavHostController,
    viewModel: AboutViewModel,
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            AppTopBar(stringResource(R.string.about_the_app), NavigateUpAction(navController), false)
        },
    ) { padding ->
        ConstraintLayout(modifier = Modifier.fillMaxSize().padding(padding)) {
            AboutScreenContent(viewModel, navController)
        }
    }
}

/**
 * Asks whether to start demo mode: OK runs onConfirmed; Cancel, back or an outside tap run
 * onDismissed.
 */
@Composable
fun ConfirmDialog(
    onConfirmed: () -> Unit,
    onDismissed: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissed,
        confirmButton = { TextButton(onClick = onConfirmed, content = AboutDialogs.okButtonLambda) },
        dismissButton = { TextButton(onClick = onDismissed, content = AboutDialogs.cancelButtonLambda) },
        text = AboutDialogs.demoDialogLambda,
    )
}

/**
 * Single place both dialog actions use to write the open flag.
 */
fun setDialogOpen(dialogOpenState: MutableState<Boolean>, value: Boolean) {
    dialogOpenState.value = value
}

/** The activity this context belongs to, or null. */
internal fun Context.activityOf(): Activity? = ViewInflater.findActivity(this)

/** Opens the attribution's web page. */
class OpenAttributionUrl(
    private val context: Context,
    private val attribution: Attribution,
) : () -> Unit {
    override fun invoke() {
        ViewInflater.openUri(context, attribution.url)
    }
}
