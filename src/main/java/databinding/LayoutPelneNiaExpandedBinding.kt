/*
 * Inflates the expanded notice layout and binds its four child views by id. The constructor is
 * private, so inflate in the companion is the only way to get an instance. Every instance
 * therefore holds views from a single fresh inflation.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import se.valreria.business.R

/**
 * The views of layout_pelne_nia_expanded: title, validity, message and the close button.
 */
class LayoutPelneNiaExpandedBinding private constructor(
    val contentLayout: LinearLayout,
    val title: TextView,
    val validDatetime: TextView,
    val message: TextView,
    val ctaButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = contentLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutPelneNiaExpandedBinding {
            // The layout is inflated with no parent and not attached, so the caller decides where
            // the root goes. The cast fails with ClassCastException if the layout's root is not a
            // LinearLayout.
            val root = inflater.inflate(R.layout.layout_pelne_nia_expanded, null, false) as LinearLayout
            return LayoutPelneNiaExpandedBinding(
                root,
                ViewCompat.requireViewById(root, R.id.title),
                ViewCompat.requireViewById(root, R.id.validDatetime),
                ViewCompat.requireViewById(root, R.id.message),
                ViewCompat.requireViewById(root, R.id.ctaButton),
            )
        }
    }
}
