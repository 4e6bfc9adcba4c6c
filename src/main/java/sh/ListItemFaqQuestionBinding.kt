/*
 * Holds the views of one FAQ question row: the root, arrow, divider and question text.
 */
package sh

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of R.layout.list_item_faq_question; FaqAdapter looks them up. */
class ListItemFaqQuestionBinding(
    private val rootView: ConstraintLayout,
    val arrow: ImageView,
    val divider: View,
    val question: TextView,
) : ViewBinding {
    /**
     * Returns the root typed as ConstraintLayout rather than plain View.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
