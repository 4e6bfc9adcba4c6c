/*
 * Toggles which FAQ question is expanded when a question row is clicked, then refreshes the
 * adapter's data source so the rows are rebuilt; clicks on answer rows are ignored.
 */
package faq

import adapters.ViewHolderClickListener
import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class FaqItemClickListener(
    private val adapter: FaqAdapter,
    private val context: Context
) : ViewHolderClickListener {
    override fun onClick(holder: RecyclerView.ViewHolder) {
        val c = holder as FaqAdapter.FaqViewHolder

        if (c is FaqAdapter.FaqViewHolder.QuestionViewHolder) {
            val builder = adapter.dataSource
            // adapterPosition counts answer rows, so it can differ from item.id, the question
            // index that expandedPosition uses.
            val item = builder.getItem(c.adapterPosition) as FaqAdapter.FaqItem.QuestionItem

            val clickedPosition = item.id
            val currentExpandedPosition = builder.expandedPosition

            // unexpand expanded item
            if (currentExpandedPosition != clickedPosition) {
                builder.expandedPosition = clickedPosition
            } else {
                builder.expandedPosition = null
            }

            adapter.dataSource.refresh(context)
        }
    }
}
