/*
 * Wraps the accompanist animated nav host so each graph built through it gets one fixed set of
 * slide-and-fade transitions. Navigating forward uses the Forward enter and exit pair, and popping
 * the back stack uses the Backward pair. Callers supply only the controller, the start route and
 * the graph builder.
 */
package app.error.dialog

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost

// --- Composable functions ---

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun AppNavHost(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    startDestination: String,
    builder: NavGraphBuilder.() -> Unit,
) {
    AnimatedNavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = ForwardEnterTransition,
        exitTransition = ForwardExitTransition,
        popEnterTransition = BackwardEnterTransition,
        popExitTransition = BackwardExitTransition,
        builder = builder,
    )
}
