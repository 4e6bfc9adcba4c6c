package app.about

import android.text.util.Linkify
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import components.LinkText
import components.TopAppBar
import licenses.Attribution
import se.valreria.business.R
import app.theme.Dimens
import app.theme.HeadingStyle

@Composable
fun AttributionItem(
    attribution: Attribution,
) {
    Card(elevation = 2.dp) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(Dimens.spacing),
            verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
        ) {
            // The context is read during composition and handed to the click action, so a tap on
            // the URL does not need to look it up again.
            val context = LocalContext.current
            Text(
                text = attribution.name,
                style = HeadingStyle.title
            )
            LinkText(
                onClick = OpenAttributionUrl(context, attribution),
                text = attribution.url.toString()
            )
            AttributionText(attribution = attribution)
        }
    }
}

@Composable
fun AttributionText(
    modifier: Modifier = Modifier,
    attribution: Attribution,
) {
    // A platform TextView is used so that the text can be selected and can carry link spans;
    // factory runs once per view, while update runs again whenever the attribution changes.
    AndroidView(
        factory = { ctx ->
            TextView(ctx).apply {
                setTextIsSelectable(true)
            }
        },
        modifier = modifier,
        update = {
            it.text = buildString {
                append(attribution.copyright)
                append("\n\n")
                append(attribution.license.text)
            }
            Linkify.addLinks(it, Linkify.ALL)
        }
    )
}

@Composable
fun AttributionsScreen(navController: NavHostController) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = stringResource(R.string.settings_attributions_label),
                navigationAction = NavigateUpAction(navController),
            )
        },
        content = AttributionsPreviews.listContent,
    )
}
