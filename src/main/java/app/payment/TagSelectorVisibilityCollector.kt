/*
 * Animates the tag selector in or out of the payment calculator screen when a visibility flag
 * arrives. Showing it morphs the content layout into the selector with a container transform while
 * the container fades in. Hiding it runs the reverse morph and fades the container out before
 * removing it. Each branch acts only when the selector's current visibility differs from the
 * requested one, so repeated equal values do nothing.
 */
package app.payment

import android.view.View
import androidx.core.view.isVisible
import com.melsanor.apputils.appcompat.ui.DelegatingInterpolator
import com.melsanor.apputils.appcompat.ui.SmoothInterpolator
import androidx.transition.TransitionManager
import com.google.android.material.transition.MaterialContainerTransform

class TagSelectorVisibilityCollector(private val fragment: PaymentCalculatorFragment) {
    
    suspend fun invoke(show: Boolean) {
        if (show) {
            if (fragment.tagChooserBinding.tagSelector.visibility != View.VISIBLE) {
                fragment.tagChooserBinding.apply {
                    val transform = MaterialContainerTransform().apply {
                        startView = fragment.binding.contentLayout
                        endView = tagSelector
                        // With no scrim and no elevation shadow, only the morph and the fade are
                        // seen.
                        scrimColor = 0
                        isElevationShadowEnabled = false
                    }
                    container.apply {
                        visibility = View.VISIBLE
                        // Alpha starts at 0 so that the newly shown container fades in rather than
                        // appearing at once.
                        alpha = 0f
                        animate()
                            .alpha(1f)
                            .setInterpolator(SmoothInterpolator)
                    }
                    transform.addTarget(tagSelector)
                    // beginDelayedTransition has to run before the visibility change below,
                    // because it captures the current state and animates the change made next.
                    TransitionManager.beginDelayedTransition(
                        fragment.binding.root,
                        transform
                    )
                    tagSelector.isVisible = true
                }
            }
        } else if (fragment.tagChooserBinding.tagSelector.visibility == View.VISIBLE) {
            fragment.tagChooserBinding.apply {
                val transform = MaterialContainerTransform().apply {
                    startView = tagSelector
                    endView = fragment.binding.contentLayout
                    scrimColor = 0
                    isElevationShadowEnabled = false
                }
                container.animate().alpha(0f)
                    .setInterpolator(DelegatingInterpolator)
                    .withEndAction { container.visibility = View.GONE }
                transform.addTarget(fragment.binding.contentLayout)
                TransitionManager.beginDelayedTransition(
                    fragment.binding.root,
                    transform
                )
                tagSelector.isVisible = false
            }
        }
    }
}
