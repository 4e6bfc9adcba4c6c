/*
 * Inflates the seller shift list layout with no parent and binds the toolbar, the list and the
 * spinner by id. A missing id makes requireViewById throw IllegalArgumentException.
 */
package se.valreria.business.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import se.valreria.business.R

/**
 * The views of fragment_seller_list_shifts: the toolbar, the shift list and the login spinner.
 */
class FragmentSellerListShiftsBinding private constructor(
    private val rootView: FrameLayout,
    val toolbar: ToolbarLayout,
    val recyclerView: RecyclerView,
    val loading: ContentLoadingProgressBar,
) : ViewBinding {

    /** The included toolbar layout. */
    class ToolbarLayout(val toolbar: Toolbar)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSellerListShiftsBinding {
            val root = inflater.inflate(R.layout.fragment_seller_list_shifts, null, false) as FrameLayout
            // The view under R.id.toolbar must itself be a Toolbar; ToolbarLayout only wraps it,
            // so callers write binding.toolbar.toolbar.
            return FragmentSellerListShiftsBinding(
                root,
                ToolbarLayout(ViewCompat.requireViewById(root, R.id.toolbar)),
                ViewCompat.requireViewById(root, R.id.recyclerView),
                ViewCompat.requireViewById(root, R.id.loading),
            )
        }
    }
}
