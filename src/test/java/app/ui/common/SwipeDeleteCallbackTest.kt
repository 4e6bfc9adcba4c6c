/*
 * Checks how SwipeDeleteCallback consults its SwipeFilter for each holder: a refused holder gets
 * no movement flags, an allowed one may swipe left only, and a swipe hands the very same holder to
 * the onSwiped lambda. Each test builds a fresh callback through the callback helper, around one
 * shared holder.
 */
package app.ui.common

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwipeDeleteCallbackTest {
    private val context = RuntimeEnvironment.getApplication()
    private val holder = object : RecyclerView.ViewHolder(View(context)) {}

    /**
     * Wraps the flag in a filter that gives the same answer for every holder; the two float
     * arguments are the same in every test, so only the filter and the lambda vary.
     */
    private fun callback(canSwipe: Boolean, onSwiped: (RecyclerView.ViewHolder) -> Unit = {}) =
        SwipeDeleteCallback(context, object : SwipeFilter {
            override fun canSwipe(viewHolder: RecyclerView.ViewHolder) = canSwipe
        }, 4f, 2f, onSwiped)

    @Test
    fun filteredHolderCannotMove() {
        // Zero means neither drag nor swipe directions, so the helper cannot start any gesture on
        // this row.
        assertEquals(0, callback(false).getMovementFlags(RecyclerView(context), holder))
    }

    @Test
    fun allowedHolderSwipesLeftOnly() {
        val flags = callback(true).getMovementFlags(RecyclerView(context), holder)
        // makeMovementFlags(0, LEFT) sets no drag directions and LEFT as the only swipe direction.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT), flags)
    }

    @Test
    fun swipeHandsTheHolderToTheCallback() {
        var swiped: RecyclerView.ViewHolder? = null
        callback(true) { swiped = it }.onSwiped(holder, ItemTouchHelper.LEFT)
        assertSame(holder, swiped)
    }
}
