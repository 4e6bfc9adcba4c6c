package permission

import android.view.View
import androidx.fragment.app.Fragment

interface ViewFactory<T : u4.a_2> {
    /**
     * Both the block and onDestroy are optional and default to null.
     */
    fun createView(
        binding: T,
        fragment: Fragment,
        block: ((T) -> Unit)? = null,
        onDestroy: (() -> Unit)? = null
    ): View
}
