/*
 * This is the enter animation for forward navigation. The new screen starts 300 px to the right,
 * taken from SlideInOffset, and slides in while fading in over 200 ms. The slide and the fade run
 * at the same time because they are joined with +.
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
object ForwardEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        slideInHorizontally(initialOffsetX = SlideInOffset) + fadeIn(animationSpec = tween(200))
}
