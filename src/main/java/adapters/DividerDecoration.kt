/*
 * Draws horizontal divider bands above and below the items of a vertical LinearLayoutManager. Each
 * view holder's bands are chosen by a DividerProvider bitmask of DIVIDER_TOP and DIVIDER_BOTTOM.
 * Colors and thickness come from themed attributes that are read once at construction.
 * getItemOffsets reserves space only below an item, when that item wants a bottom divider or the
 * next one wants a top divider. onDraw paints each band in the primary color across the full
 * width, then in the secondary color inset by startInset at the start edge.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.UiThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.appcompat.ui.UiUtils.Companion.dpToPxRounded
import com.melsanor.apputils.appcompat.ui.scaleAlpha
import se.valreria.business.R

/**
 * Implementation of a [RecyclerView.ItemDecoration] which can be used to automatically draw dividers according to a [DividerProvider]
 */
class DividerDecoration(context: Context, private val provider: DividerProvider) : RecyclerView.ItemDecoration() {

    /**
     * Reused for every band; its color is set before each draw.
     */
    private val paint = Paint()
    var dividerHeight: Int
    private var dividerColor = Color.WHITE
    /**
     * Covers each band except the startInset strip at the start edge.
     */
    var secondaryColor: Int
    var startInset = 0

    init {
        // Index 0 is the divider color, 1 the secondary color and 2 the height, matching the reads
        // below.
        val a = context.obtainStyledAttributes(null, AttrIds.attrs, R.attr.bonDividerDecorationStyle, R.style.Widget_AppUtils_DividerDecoration)
        val res = context.resources
        // Falls back to 1 dp, rounded to whole pixels, when the attribute is unset.
        dividerHeight = a.getDimensionPixelSize(2, dpToPxRounded(res, 1f))
        dividerColor = a.getColor(0, Color.WHITE)
        // A translucent primary color throws IllegalArgumentException at construction.
        require(0xff == Color.alpha(dividerColor)) { "Divider background color cannot be translucent" }
        secondaryColor = a.getColor(1, Color.BLACK)
        a.recycle()

    }

    @SuppressLint("WrongConstant")
    @Suppress("RedundantOverride")
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Starts from no offset, so a holder without dividers reserves nothing.
        outRect.setEmpty()

        val viewHolder = parent.getChildViewHolder(view)
                ?: return
        val type = provider.getDividerType(viewHolder)
        val position = viewHolder.adapterPosition
        val adapter = parent.adapter!!

        // The next item's top divider also needs room below this item. With 5 items, position 4
        // lies outside 0 until 4 and gets 0; a position of -1 or a next item that is not laid out
        // also gives 0.
        val arrangement = when (position) {
            in 0 until adapter.itemCount - 1 -> parent.findViewHolderForAdapterPosition(position + 1)?.let { provider.getDividerType(it) } ?: 0
            else -> 0
        }
        if (type and DIVIDER_BOTTOM != 0 || arrangement and DIVIDER_TOP != 0) {
            // Only the bottom edge is offset; a top divider is drawn into the previous item's
            // bottom offset.
            outRect.set(0, 0, 0, dividerHeight)
        }
    }

    @Suppress("RedundantOverride")
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // onDraw paints beneath the item views, so a child overlapping a band hides it.
        drawDividers(c, parent)
    }

    @Suppress("RedundantOverride")
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    }

    @SuppressLint("WrongConstant")
    private fun drawDividers(c: Canvas, parent: RecyclerView) {
        val lm = parent.getLayoutManager()
        // Any other layout manager or orientation throws IllegalArgumentException while drawing.
        require(lm is LinearLayoutManager)
        require(lm.orientation == LinearLayoutManager.VERTICAL)

        val isRtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL

        for (i in 0 until parent.getChildCount()) {
            val child = parent.getChildAt(i)
            if (child.visibility != View.VISIBLE) {
                continue
            }
            val vh = parent.getChildViewHolder(child)
                    ?: continue
            val type = provider.getDividerType(vh)
            if (type == 0) {
                continue
            }

            // Bands follow the child's translation, so they move with animating items. For a child
            // at top 100 and height 50, with dividerHeight 2, the top band runs from 98 to 100 and
            // the bottom band from 150 to 152.
            val bottom = child.top + child.translationY
            val top = bottom - dividerHeight
            val tx = child.translationX
            val xl = child.left + tx
            val xr = child.right + tx

            // The secondary color is inset at the start edge of the layout direction
            val leftInset = when (isRtl) {
                true -> 0
                else -> startInset
            }
            val rightInset = when (isRtl) {
                true -> startInset
                else -> 0
            }
            val start = xl + leftInset
            val end = xr - rightInset

            // Child alpha scales both colors, so fading items fade their dividers too.
            val alpha = child.alpha

            if (type and DIVIDER_TOP != 0) {
                paint.color = dividerColor.scaleAlpha(alpha)
                c.drawRect(xl, top, xr, bottom, paint)    // Primary color
                paint.color = secondaryColor.scaleAlpha(alpha)
                // Painted over the primary band, leaving the primary color visible only in the
                // startInset strip.
                c.drawRect(start, top, end, bottom, paint)    // Secondary color
            }
            if (type and DIVIDER_BOTTOM != 0) {
                // Draw below [child] (even if animating/translating)
                val iheight = child.height + dividerHeight
                paint.color = dividerColor.scaleAlpha(alpha)
                c.drawRect(xl, top + iheight, xr, bottom + iheight, paint)    // Primary color
                paint.color = secondaryColor.scaleAlpha(alpha)
                c.drawRect(start, top + iheight, end, bottom + iheight, paint)    // Secondary color
            }
        }
    }

    interface DividerProvider {
        @UiThread
        fun getDividerType(viewHolder: RecyclerView.ViewHolder): Int
    }

    companion object {
        /**
         * Bit flags combined with or; a provider that returns 0 gets no divider.
         */
        const val DIVIDER_BOTTOM = 0x00000002
        const val DIVIDER_TOP = 0x00000001
        @JvmField
        val ALL_DIVIDERS = object : DividerProvider {
            // Asks for both dividers, value 3, on every holder.
            override fun getDividerType(viewHolder: RecyclerView.ViewHolder): Int = DIVIDER_TOP or DIVIDER_BOTTOM
        }
    }

}
