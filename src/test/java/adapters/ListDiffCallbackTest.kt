/*
 * Checks that ListDiffCallback, driven by an Item whose identity is its id and whose content is
 * full data-class equality, makes DiffUtil report the expected list updates. The diff helper runs
 * DiffUtil.calculateDiff and records each dispatched update as one text line, so each test
 * compares the event sequence as plain strings.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import org.junit.Assert.assertEquals
import org.junit.Test

class ListDiffCallbackTest {
    private data class Item(val id: Int, val text: String) : Diffable<Item> {
        override fun isSameItem(other: Item) = other.id == id
        override fun hasSameContent(other: Item) = other == this
    }

    private fun diff(old: List<Item>, new: List<Item>): List<String> {
        val events = mutableListOf<String>()
        val callback = object : ListDiffCallback<Item>(old, new) {
            // The payload is fixed, so a change event ending in "text" shows that the payload
            // reached onChanged.
            override fun getChangePayload(oldItem: Item, newItem: Item) = "text"
        }
        // False turns off move detection, so a new id at the same position is reported as a remove
        // and an insert, never as a move.
        DiffUtil.calculateDiff(callback, false).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { events += "insert $position $count" }
            override fun onRemoved(position: Int, count: Int) { events += "remove $position $count" }
            override fun onMoved(fromPosition: Int, toPosition: Int) { events += "move $fromPosition $toPosition" }
            override fun onChanged(position: Int, count: Int, payload: Any?) { events += "change $position $count $payload" }
        })
        return events
    }

    @Test
    fun sameItemWithNewContentIsAChangeWithPayload() {
        assertEquals(listOf("change 1 1 text"), diff(listOf(Item(1, "a"), Item(2, "b")), listOf(Item(1, "a"), Item(2, "c"))))
    }

    @Test
    fun otherItemIsRemovedAndInserted() {
        // Ids 2 and 3 are different items even though their text matches, so position 1 is removed
        // and then inserted.
        assertEquals(listOf("remove 1 1", "insert 1 1"), diff(listOf(Item(1, "a"), Item(2, "b")), listOf(Item(1, "a"), Item(3, "b"))))
    }

    @Test
    fun unchangedListGivesNoEvents() {
        assertEquals(emptyList<String>(), diff(listOf(Item(1, "a")), listOf(Item(1, "a"))))
    }
}
