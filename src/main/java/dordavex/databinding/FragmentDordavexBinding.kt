/*
 * Inflates fragment_dordavex and exposes its root FrameLayout, which is also the container for
 * child screens.
 */
package dordavex.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import se.valreria.business.R

/**
 * Binding of fragment_dordavex: the container that holds the current accessory screen.
 */
class FragmentDordavexBinding private constructor(
    private val rootView: FrameLayout,
    val fragmentContainer: FrameLayout
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDordavexBinding {
            val root = inflater.inflate(R.layout.fragment_dordavex, parent, attachToParent) as FrameLayout
            // The root is passed twice, so fragmentContainer and getRoot return the same view, and
            // no id lookup is made.
            return FragmentDordavexBinding(root, root)
        }
    }
}
