/*
 * Binds the FAQ category screen. bind looks up the toolbar, the list and the progress view under
 * the given root, then wraps them together with the root. The lookups run in that order, so when
 * several views are absent the error names the first one. The toolbar is wrapped in
 * IncludedToolbar, so callers reach it as toolbar.container.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import se.valreria.business.R

/** The views of R.layout.fragment_faq_category. */
class FaqCategoryBinding(
    private val rootView: ConstraintLayout,
    val toolbar: IncludedToolbar,
    val recyclerView: RecyclerView,
    val progress: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The included toolbar layout; container is its Toolbar. */
    class IncludedToolbar(val container: Toolbar)

    companion object {
        /** Throws when a view of the layout is missing, naming its id. */
        @JvmStatic
        fun bind(view: View): FaqCategoryBinding {
            // missing returns Nothing, so each elvis branch throws, and every val here gets a
            // non-null type.
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar) ?: missing(view, R.id.toolbar)
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView) ?: missing(view, R.id.recyclerView)
            val progress = ViewBindings.findChildViewById<View>(view, R.id.progress) ?: missing(view, R.id.progress)
            // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
            // ClassCastException.
            return FaqCategoryBinding(view as ConstraintLayout, IncludedToolbar(toolbar), recyclerView, progress)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
