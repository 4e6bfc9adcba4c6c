/*
 * This is the exit animation used when popping back. The leaving screen slides 300 px to the
 * right, taken from SlideOutOffsetPop, while fading out over 200 ms. The + runs both animations
 * together, and the slide uses the library's default spec.
 */
package app.error.dialog

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
object BackwardExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        slideOutHorizontally(targetOffsetX = SlideOutOffsetPop) + fadeOut(animationSpec = tween(200))
}
