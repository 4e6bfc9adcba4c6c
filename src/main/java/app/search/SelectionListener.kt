/*
 * Bound to SearchListAdapter clicks; holders other than SelectableViewHolder are ignored.
 */
package app.search

import adapters.ViewHolderAction
import androidx.recyclerview.widget.RecyclerView

// Toggles the selection of a clicked row and reports the new selection
internal class SelectionListener<T : SelectableItem>(val adapter: SearchListAdapter<T>) : ViewHolderAction<BaseViewHolder> {

  override fun accept(holder: BaseViewHolder) {
    when(holder) {
      is SearchListAdapter.SelectableViewHolder -> {
        val selectableItem = holder.data as T
        val isSelected = selectableItem in adapter.selectedItems
        holder.binding.checkbox.isChecked = !isSelected
        when {
          // A new set is computed, then copied back, so selectedItems stays the same instance the
          // adapter reads.
          isSelected -> adapter.selectedItems - selectableItem
          else -> adapter.selectedItems + selectableItem
        }.also {
          adapter.selectedItems.clear()
          adapter.selectedItems.addAll(it)
          // The listener receives the live read-only view, so later toggles change what it sees.
          adapter.onSelectionChanged?.invoke(adapter.getSelectedItems())
        }
      }
    }
  }
}
