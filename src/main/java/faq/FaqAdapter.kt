/*
 * Shows FAQ entries as a RecyclerView list in which a question row may be followed by its answer,
 * rendered from Markdown. FaqItemBuilder turns the FaqQuestion list and a single expandedPosition
 * into rows. When only a question's expansion differs between old and new rows, getChangePayload
 * returns a payload that onPartialBind checks for, so the arrow is animated instead of the row
 * being rebound. Clicks go to FaqItemClickListener, registered in init, which changes
 * expandedPosition and refreshes the data source.
 */
package faq

import adapters.DataSourceAdapter
import adapters.DiffItem
import adapters.ListDataSource
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings as ViewFinder
import io.noties.markwon.Markwon
import views.inflate
import se.valreria.business.R
import sh.ListItemFaqQuestionBinding
import faq.content.FaqQuestion

/**
 * Returned by getChangePayload when only isExpanded differs; onPartialBind looks for it before
 * animating.
 */
private const val PAYLOAD_EXPANDED_CHANGED = "payload_expanded_changed"

class FaqAdapter(
    context: Context,
    markwon: Markwon = Markwon.create(context),
    private val listener: (Int) -> Unit,
) : DataSourceAdapter<FaqAdapter.FaqItemBuilder, RecyclerView.ViewHolder>(context, FaqAdapter.FaqItemBuilder()) {
    internal val markwon: Markwon

    init {
        this.markwon = markwon
        val c = FaqItemClickListener(this, context)
        // Stores the click handler in clickListeners under key -1; it gets this adapter and the
        // context so it can change expansion and refresh the rows.
        clickListeners[-1] = c
    }

    /**
     * Question rows are type 0 and answer rows type 1; createHolder maps the same numbers back to
     * holder classes, so both places must change together.
     */
    override fun getItemViewType(position: Int) = when (dataSource.currentList[position]) {
        is FaqItem.QuestionItem -> 0
        is FaqItem.AnswerItem -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val c = holder as FaqViewHolder

        when (c) {
            is FaqViewHolder.QuestionViewHolder -> {
                val item = dataSource.currentList[position] as FaqItem.QuestionItem
                c.binding.question.text = item.question
                // Stops any arrow rotation started by onPartialBind, otherwise a pending animation
                // could turn a recycled arrow away from the angle set here.
                c.binding.arrow.animate().cancel()
                c.binding.arrow.rotation = if (item.isExpanded) 180f else 0f
                c.binding.question.isSelected = item.isExpanded
            }
            is FaqViewHolder.AnswerViewHolder -> {
                val item = dataSource.currentList[position] as FaqItem.AnswerItem
                val markwon = this.markwon
                // Answer rows have no binding class, so the TextView is found by id; the !! throws
                // if the answer layout lacks R.id.answer.
                val view = c.itemView.findViewById<TextView>(R.id.answer)
                val markdown = item.answer
                markwon.setMarkdown(view!!, markdown)
            }
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> FaqViewHolder.QuestionViewHolder(parent)
        1 -> FaqViewHolder.AnswerViewHolder(parent)
        else -> throw IllegalStateException("Unknown viewType")
    }

    override fun onPartialBind(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val c = holder as FaqViewHolder

        // Only question rows react to the expansion payload; any other payload or holder type
        // leaves the view untouched here.
        if (payloads.contains(PAYLOAD_EXPANDED_CHANGED) && c is FaqViewHolder.QuestionViewHolder) {
            val item = dataSource.currentList[position] as FaqItem.QuestionItem
            if (item.isExpanded) {
                // With at most one question expanded, its answer row directly follows it, so id +
                // 1 is the answer's list position: expanding question 2 gives rows Q0, Q1, Q2, A,
                // with A at position 3.
                listener(item.id + 1)
            }

            val isExpanded = item.isExpanded
            val rotation = if (isExpanded) 180f else 0f
            // The arrow turns to 180 when expanded and back to 0 when collapsed; the question
            // text's selected state switches only once the rotation ends.
            c.binding.arrow.animate()
                .rotation(rotation)
                .withEndAction {
                    c.binding.question.isSelected = isExpanded
                }
        }
    }

    sealed class FaqItem : DiffItem<FaqItem> {

        data class QuestionItem(
            val question: String,
            val id: Int,
            val isExpanded: Boolean
        ) : FaqItem() {
            override fun hasSameContent(other: FaqItem) = this == other

            /**
             * Questions match on their index id alone, so a change in expansion counts as the same
             * item with new content, which lets getChangePayload return a payload.
             */
            override fun isSameItem(other: FaqItem) = other is QuestionItem && other.id == this.id
        }

        data class AnswerItem(val answer: String) : FaqItem() {
            override fun isSameItem(other: FaqItem) = this == other

            override fun hasSameContent(other: FaqItem) = other is AnswerItem && other.answer == this.answer
        }
    }

    class FaqItemBuilder : ListDataSource<FaqItem>() {

        /**
         * Index into items of the one expanded question, or null when all are collapsed.
         */
        var expandedPosition: kotlin.Int? = null
        var items: List<FaqQuestion> = emptyList()

        override fun fillItems(context: Context, list: ArrayList<FaqItem>) {
            // Each question adds one row, and the expanded one also adds its answer: three
            // questions with expandedPosition 1 give Q0, Q1, A1, Q2; an out-of-range index expands
            // nothing.
            for ((index, question) in items.withIndex()) {
                val expanded = index == expandedPosition

                list += FaqItem.QuestionItem(question.title, index, expanded)

                if (expanded) {
                    list += FaqItem.AnswerItem(question.text)
                }
            }
        }

        override fun getChangePayload(a: FaqItem, b: FaqItem): Any? {
            // The cast is safe because isSameItem already checked that b is a QuestionItem.
            return if (a is FaqItem.QuestionItem && a.isSameItem(b) && a.isExpanded != (b as FaqItem.QuestionItem).isExpanded) {
                PAYLOAD_EXPANDED_CHANGED
            } else {
                null
            }
        }
    }

    sealed class FaqViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class QuestionViewHolder(parent: ViewGroup) : FaqViewHolder(
            parent.inflate(R.layout.list_item_faq_question)
        ) {
            val binding: ListItemFaqQuestionBinding = run {
                // missingId tracks the id being checked, so the exception names the first missing
                // view, checked in the order arrow, divider, question.
                var missingId = R.id.arrow
                val arrow: ImageView? = ViewFinder.findChildViewById(itemView, R.id.arrow)
                if (arrow != null) {
                    missingId = R.id.divider
                    val divider: View? = ViewFinder.findChildViewById(itemView, R.id.divider)
                    if (divider != null) {
                        missingId = R.id.question
                        val question: TextView? = ViewFinder.findChildViewById(itemView, R.id.question)
                        if (question != null) {
                            // The cast needs the layout root to be a ConstraintLayout; any other
                            // root throws ClassCastException.
                            return@run ListItemFaqQuestionBinding(itemView as ConstraintLayout, arrow, divider, question)
                        }
                    }
                }
                val resourceName = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }

        class AnswerViewHolder(parent: ViewGroup) : FaqViewHolder(
            parent.inflate(R.layout.list_item_faq_answer)
        )
    }
}
