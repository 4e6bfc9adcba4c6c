/*
 * Declares how a Fragment's View is built from a binding of type T, with an optional binding block
 * and a destroy callback.
 */
package permission

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import common.ViewBindingHolder

interface ViewFactory<T : ViewBinding> : ViewBindingHolder<T> {
    fun createView(
        binding: T,
        fragment: Fragment,
        block: ((T) -> Unit)? = null,
        onDestroy: (() -> Unit)? = null
    ): View
}
