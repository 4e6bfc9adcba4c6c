/*
 * Inflates the invalid-shift layout and gathers its root, title, description and two buttons into
 * one object. The private constructor means instances come only from inflate, which looks up every
 * view before returning.
 */
package se.valreria.business.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import se.valreria.business.R

/**
 * The views of fragment_invalid_shift: title, description and the delete and cancel buttons.
 */
class FragmentInvalidShiftBinding private constructor(
    private val rootView: LinearLayout,
    val shiftInvalidTitle: TextView,
    val shiftInvalidDescription: TextView,
    val deleteButton: MaterialButton,
    val cancelButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentInvalidShiftBinding {
            // With attachToParent false, inflate returns the layout's own root, so the cast relies
            // on that root being a LinearLayout. Attaching is done by hand on the next line.
            val root = inflater.inflate(R.layout.fragment_invalid_shift, parent, false) as LinearLayout
            // With a null parent, a true attachToParent attaches nothing.
            if (attachToParent) parent?.addView(root)
            // requireViewById throws if any of these ids is missing, so a returned binding always
            // has all four views.
            return FragmentInvalidShiftBinding(
                root,
                ViewCompat.requireViewById(root, R.id.shiftInvalidTitle),
                ViewCompat.requireViewById(root, R.id.shiftInvalidDescription),
                ViewCompat.requireViewById(root, R.id.deleteButton),
                ViewCompat.requireViewById(root, R.id.cancelButton),
            )
        }
    }
}
