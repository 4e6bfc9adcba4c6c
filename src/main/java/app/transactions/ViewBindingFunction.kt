/*
 * Wraps FragmentComposeBinding.bind as a single function object from a View to its binding.
 */
package app.transactions

import android.view.View
import se.valreria.business.common.databinding.FragmentComposeBinding

internal object ViewBindingFunction : (View) -> FragmentComposeBinding {
    override fun invoke(view: View): FragmentComposeBinding {
        return FragmentComposeBinding.bind(view)
    }
}
