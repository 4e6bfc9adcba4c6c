/*
 * Item touch callback that lets list items be swiped left to delete. While an item is swiped, it
 * draws a red rounded background, inset by the margins, with a right-aligned delete label behind
 * the item. A finished swipe hands the view holder to swipeCallback. The filter decides for each
 * holder whether any movement is allowed.
 */
package app.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R

/**
 * Configured with no drag directions and only LEFT for swipes; onMove always returns false.
 */
class SwipeDeleteCallback(context: Context, private val filter: SwipeFilter, private val cornerRadius: Float,
                          private val verticalMargin: Float, private val swipeCallback: (RecyclerView.ViewHolder) -> Unit) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    private val backgroundBounds = RectF()
    private val textBounds = Rect()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = context.getColor(R.color.red500)
    }
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = UiUtils.spToPx(context.resources, 17f)
        color = Color.WHITE
        typeface = ResourcesCompat.getFont(context, R.font.font_medium)
        textAlign = Paint.Align.RIGHT
    }
    private val horizontalMargin = context.resources.getDimension(R.dimen.margin)
    private val deleteLabel = context.getString(R.string.delete)


    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Returning 0 turns off both drag and swipe for holders that the filter rejects.
        return if (filter.canSwipe(viewHolder)) {
            val dragFlags = getDragDirs(recyclerView, viewHolder)

            val swipeFlags = getSwipeDirs(recyclerView, viewHolder)

            makeMovementFlags(dragFlags, swipeFlags)
        } else 0
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // Only leftward offsets draw anything; dX is negative while the item moves left.
        if(dX < 0){
            val itemView = viewHolder.itemView
            backgroundBounds.set(itemView.left + horizontalMargin, itemView.top + verticalMargin,
                    itemView.right - horizontalMargin, itemView.bottom - verticalMargin)
            canvas.drawRoundRect(backgroundBounds, cornerRadius, cornerRadius, backgroundPaint)
            textPaint.getTextBounds(deleteLabel, 0, deleteLabel.length, textBounds)
            // The label's right edge sits two horizontal margins in from the item's right edge.
            // For the baseline, exactCenterY is negative because the text bounds are measured from
            // the baseline. With item top 100, height 80 and exactCenterY -6, the baseline is at
            // 146, which centres the glyphs at 140.
            canvas.drawText(deleteLabel, itemView.right - horizontalMargin * 2,
                    itemView.top + (itemView.height / 2f) - textBounds.exactCenterY(), textPaint)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        swipeCallback(viewHolder)
    }

}
