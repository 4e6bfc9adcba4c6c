/*
 * Extends the search adapter with SelectableItem rows that show a checkbox, and tracks the checked
 * items in selectedItems. Positions holding a SelectableItem get their own view type. Other types
 * fall back to the base adapter's holders. A SelectionListener stored under key -1 in
 * clickListeners toggles membership in selectedItems. onBindViewHolder reads the same set to
 * restore each checkbox when rows are recycled.
 */
package app.search

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.checkbox.MaterialCheckBox
import databinding.ListItemSelectableBinding
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishNumberSubtitle
import views.inflate
import java.util.Collections

class SearchListAdapter<T : SelectableItem>(
    context: Context,
    hintResId: Int,
    searchListType: Int
) : SearchBaseAdapter(context, hintResId, searchListType) {

  private object ViewHolders {
    /**
     * Returned for SelectableItem rows; it must differ from every type the base adapter produces,
     * or rows would get the wrong holder.
     */
    const val SELECTABLE_HOLDER = 4711
  }

  internal class SelectableViewHolder(group: ViewGroup) :
      BaseViewHolder(group.inflate(R.layout.list_item_selectable)) {

        /**
         * Assigned in onBindViewHolder and read by SelectionListener on click; reading it before
         * the first bind throws.
         */
        internal lateinit var data: SelectableItem
      val binding: ListItemSelectableBinding

      init {
          val checkbox: MaterialCheckBox = itemView.findViewById<MaterialCheckBox>(R.id.checkbox)
              ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.checkbox))
          val divider: View = itemView.findViewById<View>(R.id.divider)
              ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.divider))
          val subtitle: SwishNumberSubtitle = itemView.findViewById<SwishNumberSubtitle>(R.id.subtitle)
              ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.subtitle))
          val title: TextView = itemView.findViewById<TextView>(R.id.title)
              ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.title))
          binding = ListItemSelectableBinding(itemView as ConstraintLayout, checkbox, divider, subtitle, title)
      }
  }
  val selectedItems: MutableSet<T> = mutableSetOf()
  var onSelectionChanged: ((Set<T>) -> Unit)? = null

  init {
    clickListeners.put(-1, SelectionListener(this))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return when(viewType) {
      ViewHolders.SELECTABLE_HOLDER -> SelectableViewHolder(parent)
      else -> createSearchViewHolder(parent, viewType)
    }
  }

  /**
   * Labeled items match when the label contains the query, case-sensitively, so an empty query
   * matches every label.
   */
  override fun matches(query: String, item: SearchItem) = when(item) {
    is Labeled -> item.label.contains(query)
    else -> super.matches(query, item)
  }

  /**
   * The JVM name avoids a clash with the property getter of selectedItems; callers get a read-only
   * view that still reflects later changes.
   */
  @JvmName("getSelectedItemsView")
  fun getSelectedItems() : Set<T> = Collections.unmodifiableSet(selectedItems)

  override fun getItemViewType(position: Int) = when {
    items[position] is SelectableItem -> ViewHolders.SELECTABLE_HOLDER
    else -> super.getItemViewType(position)
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    when(holder) {
      is SelectableViewHolder ->  {
        val item = items[position] as T
        val isSelected = item in selectedItems
        // For example, title "Anna" with subtitle "Anna" or "  " hides the subtitle, while
        // subtitle "123" shows it.
        val displaySubtitle = item.getTitle() != item.getSubtitle() && item.getSubtitle().isNotBlank()
        val isLastItem = position == items.size - 1
        holder.data = item
        holder.binding.title.text = item.getTitle()
        // With a format, showSwishNumber gets the display flag; without one, plain text is shown
        // and visibility is set directly.
        item.getSubtitleFormat()?.also {
          holder.binding.subtitle.showSwishNumber(item.getSubtitle(), it, displaySubtitle)
        } ?: holder.binding.subtitle.run {
          showPlainText(item.getSubtitle())
          visibility = if (displaySubtitle) View.VISIBLE else View.GONE
        }
        holder.binding.checkbox.isChecked = isSelected
        // The divider is hidden only on the final position, e.g. position 4 of 5 items.
        holder.binding.divider.visibility = if (isLastItem) View.GONE else View.VISIBLE
      }
    }
  }
  override fun createSearchViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): BaseViewHolder {
    return when (viewType) {
      ViewHolders.SELECTABLE_HOLDER -> SelectableViewHolder(parent)
      else -> super.createSearchViewHolder(parent, viewType)
    }
  }
}
