package app.zalmenex.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

interface ViewFactory<T : ViewBinding> {

    /**
     * block is optional and defaults to null.
     */
    fun createView(
        binding: T,
        fragment: Fragment,
        block: ((T) -> Unit)? = null,
    ): View
}
