package app.payment

import android.view.View
import androidx.core.view.isVisible
import com.melsanor.apputils.appcompat.ui.DelegatingInterpolator
import com.melsanor.apputils.appcompat.ui.SmoothInterpolator
import r4.k_2
import t9.h_2

class TagSelectorVisibilityCollector(private val fragment: PaymentCalculatorFragment) {
    
    suspend fun invoke(show: Boolean) {
        if (show) {
            // Skip when already visible, so repeated true emissions do not restart the fade and
            // transition.
            if (fragment.tagChooserBinding.tagSelector.visibility != View.VISIBLE) {
                fragment.tagChooserBinding.apply {
                    val transform = h_2().apply {
                        W = fragment.binding.contentLayout
                        X = tagSelector
                        V = 0
                        Y = false
                    }
                    container.apply {
                        visibility = View.VISIBLE
                        // Alpha starts at 0 so the container fades in from fully transparent.
                        alpha = 0f
                        animate()
                            .alpha(1f)
                            .setInterpolator(SmoothInterpolator)
                    }
                    transform.y.add(tagSelector)
                    k_2.a(
                        fragment.binding.root,
                        transform
                    )
                    tagSelector.isVisible = true
                }
            }
        } else if (fragment.tagChooserBinding.tagSelector.visibility == View.VISIBLE) {
            fragment.tagChooserBinding.apply {
                val transform = h_2().apply {
                    W = tagSelector
                    X = fragment.binding.contentLayout
                    V = 0
                    Y = false
                }
                container.animate().alpha(0f)
                    .setInterpolator(DelegatingInterpolator)
                    .withEndAction { container.visibility = View.GONE }
                transform.y.add(fragment.binding.contentLayout)
                k_2.a(
                    fragment.binding.root,
                    transform
                )
                tagSelector.isVisible = false
            }
        }
    }
}
