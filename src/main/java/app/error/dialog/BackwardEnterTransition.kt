/*
 * This is the enter animation used when popping back. The revealed screen starts 300 px to the
 * left, taken from SlideInOffsetPop, and slides in while fading in over 200 ms. The + runs both
 * animations together, and the slide keeps the library's default spec.
 */
package app.error.dialog

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
object BackwardEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        slideInHorizontally(initialOffsetX = SlideInOffsetPop) + fadeIn(animationSpec = tween(200))
}
