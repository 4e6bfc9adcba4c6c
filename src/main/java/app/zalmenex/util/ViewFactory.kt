/*
 * Contract for building a View from a ViewBinding within a fragment, with an optional block that
 * receives the binding.
 */
package app.zalmenex.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import common.ViewBindingHolder

interface ViewFactory<T : ViewBinding> : ViewBindingHolder<T> {

    fun createView(
        binding: T,
        fragment: Fragment,
        block: ((T) -> Unit)? = null,
    ): View
}
