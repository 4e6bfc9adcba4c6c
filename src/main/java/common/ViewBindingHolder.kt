package common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Holds a fragment's view binding for the life of its view: [initBinding] takes the inflated binding
 * and returns its root, and [binding] reads it until the view is destroyed.
 */
interface ViewBindingHolder<T : ViewBinding> {
    val binding: T

    /** block, run once with the binding, is optional and defaults to null. */
    fun initBinding(binding: T, fragment: Fragment, block: ((T) -> Unit)? = null): View
}
