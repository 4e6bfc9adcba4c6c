/*
 * Binds fragment_puck_list to typed fields. inflate builds the layout and passes it to bind, which
 * looks up each view by id and wraps the toolbar include in its own ToolbarBinding.
 */
package dordavex.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import databinding.ToolbarBinding
import se.valreria.business.R

/**
 * Binding of fragment_puck_list: the paired puck, or a note that there is none, and the buttons
 * to pair a new puck and to read about ordering one.
 */
class FragmentPuckListBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: ToolbarBinding,
    val pucksList: RecyclerView,
    val emptyText: TextView,
    val pairNewButton: MaterialButton,
    val orderButton: MaterialButton
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With attachToParent true and a non-null parent, the inflater returns the parent, so bind
         * receives the parent and casts that to LinearLayout.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPuckListBinding =
            bind(inflater.inflate(R.layout.fragment_puck_list, parent, attachToParent))

        fun bind(view: View): FragmentPuckListBinding {
            // A missing id throws NullPointerException naming the resource. A view of another type
            // fails with ClassCastException once it is passed to the constructor.
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // R.id.toolbar is the include's root, which ToolbarBinding.bind reads further.
            return FragmentPuckListBinding(
                view as LinearLayout,
                ToolbarBinding.bind(required(R.id.toolbar)),
                required(R.id.pucksList),
                required(R.id.emptyText),
                required(R.id.pairNewButton),
                required(R.id.orderButton)
            )
        }
    }
}
