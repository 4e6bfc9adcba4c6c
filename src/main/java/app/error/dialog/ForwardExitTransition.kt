/*
 * This is the exit animation for forward navigation. The old screen slides 300 px to the left,
 * taken from SlideOutOffset, while fading out over 200 ms. Together with the forward enter
 * animation, this makes the two screens appear to move leftward as one.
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
object ForwardExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        slideOutHorizontally(targetOffsetX = SlideOutOffset) + fadeOut(animationSpec = tween(200))
}
