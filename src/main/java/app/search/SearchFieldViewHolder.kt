/*
 * Inflates the search row and wires its text field to a clear button and to the onQueryChanged
 * callback. Every text change toggles the clear button and reports the new query. The field is
 * then seeded with the hint and the restored query. Clicking the clear button empties the field,
 * which goes back through that same text callback.
 */
package app.search

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.addTextChangedCallback
import databinding.ToolbarBinding
import se.valreria.business.R
import views.inflate

internal class SearchFieldViewHolder(
    group: ViewGroup,
    @StringRes hintResId: Int,
    restoredQuery: String,
    onQueryChanged: (query: String) -> Unit
) : BaseViewHolder(group.inflate(R.layout.item_search)) {

    private companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Built once in init from views looked up by id; the init block throws NullPointerException,
     * naming the resource, if the layout lacks either view.
     */
    val binding: ToolbarBinding
    init {
        val clearButton: ImageButton = itemView.findViewById<ImageButton>(R.id.clearButton)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.clearButton))
        val searchField: EditText = itemView.findViewById<EditText>(R.id.searchField)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.searchField))
        binding = ToolbarBinding(
            itemView as ConstraintLayout,
            clearButton,
            searchField, 0
        )

        // The clear button is only shown while there is a query
        searchField.addTextChangedCallback {
            clearButton.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            onQueryChanged(it)
        }

        searchField.setHint(hintResId)
        // The text callback is attached before this, so a non-empty restored query can show the
        // clear button and be reported like typed text.
        searchField.setText(restoredQuery)

        clearButton.setOnClickListener {
            // Clearing goes through the text callback rather than hiding the button here, so
            // onQueryChanged also receives the empty query.
            searchField.setText("")
        }
    }
}
