/*
 * Draws a fixed-size battery icon: a stroked rounded body, a solid stud to its right, and an inner
 * fill bar whose length and colour follow percentage. Every dimension is a dp value converted to
 * pixels once, at construction. onMeasure adds these up to a fixed size. Setting percentage picks
 * the fill colour from two thresholds and calls invalidate. onDraw then turns the value into the
 * bar width through displayedProgress. getBaseline lines the view up with the bottom of the body
 * outline.
 */
package se.valreria.business.dordavex.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import se.valreria.business.R
import kotlin.math.cos
import kotlin.math.roundToInt

class BatteryIndicatorView(context: Context, attrs: AttributeSet?): View(context, attrs, 0) {

    val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)

    val bodyWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.displayMetrics)
    val bodyHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.33f, resources.displayMetrics)
    val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.67f, resources.displayMetrics)
    val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)

    val terminalWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
    val gapWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.33f, resources.displayMetrics)

    val studHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
    val studInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.17f, resources.displayMetrics)

    val fillHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
    val fillInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    val fillMaxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics)
    val fillCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.33f, resources.displayMetrics)

    // Circle whose right-hand arc forms the battery terminal, starting at the top of the stud
    private val studOval by lazy {
        // The centre is placed so that the point at -67.25° on the circle falls exactly on the
        // path's moveTo point. Its x is centerX + studInset·cos(67.25°), which is the terminal
        // edge. Its y is centerY − 2.17·sin(67.25°) ≈ centerY − 2 dp, which is half of studHeight.
        val centerX = padding + bodyWidth + terminalWidth - studInset * cos(Math.toRadians(67.25)).toFloat()
        val centerY = padding + bodyHeight / 2f
        RectF(centerX - studInset, centerY - studInset, centerX + studInset, centerY + studInset)
    }

    private val minProgress = 0.05f

    /**
     * Values below 0.05 give an empty bar. Values from 0.05 to 1 are rescaled to 0..1, so 0.525
     * becomes 0.5.
     */
    private val displayedProgress get() =
        if(percentage < minProgress) 0f
        else (percentage - minProgress) / (1 - minProgress)

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.text_color_secondary)
        style = Paint.Style.STROKE
        strokeWidth = this@BatteryIndicatorView.strokeWidth
    }

    private val studPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.text_color_secondary)
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.tints_yellow)
    }

    /**
     * Colour is chosen from the raw percentage, not displayedProgress. For example, 0.10 gives
     * lowColor, 0.20 gives mediumColor and 0.30 gives highColor.
     */
    private val lowThreshold = 0.12f

    @ColorInt
    private val lowColor = ContextCompat.getColor(context, R.color.red500)

    private val mediumThreshold = 0.25f

    @ColorInt
    private val mediumColor = ContextCompat.getColor(context, R.color.tints_yellow)

    @ColorInt
    private val highColor = ContextCompat.getColor(context, R.color.green500)

    /**
     * The initializer does not run the setter, so the fill keeps fillPaint's initial colour until
     * the first assignment.
     */
    var percentage = 1f
        set(value) {
            field = value

            val value2 = value

            fillPaint.color = when {
                value2 <= lowThreshold -> lowColor
                value2 <= mediumThreshold -> mediumColor
                else -> highColor
            }
            invalidate()
        }

    init {
        // In the layout preview, the setter runs so that a half bar with its matching colour is
        // shown.
        if (isInEditMode) {
            percentage = 0.5f
        }
    }

    /**
     * The baseline is the pixel row just inside the bottom stroke of the body.
     */
    override fun getBaseline() = (padding + bodyHeight - strokeWidth).roundToInt()

    /**
     * The path starts at the top of the stud, arcs 134.5° around the right side, and is closed by
     * a straight line back up. The result is a circular segment that stands terminalWidth clear of
     * the body. It is filled with the default fill style.
     */
    private val studPath = Path().apply {
        moveTo(
            padding + bodyWidth + terminalWidth,
            padding + (bodyHeight - studHeight) / 2f
        )
        arcTo(studOval, -67.25f, 134.5f)
        close()
    }

    override fun onDraw(canvas: Canvas) {
        // Strokes are centred on their geometry, so the rectangle is inset by half a stroke to
        // keep the outline within bodyWidth × bodyHeight.
        val halfStroke = strokeWidth / 2f

        // body
        canvas.drawRoundRect(
            padding + halfStroke,
            padding + halfStroke,
            padding + bodyWidth - halfStroke,
            padding + bodyHeight - halfStroke,
            cornerRadius,
            cornerRadius,
            outlinePaint
        )

        // stud
        canvas.drawPath(studPath, studPaint)

        // fill
        val fillStart = padding + strokeWidth + strokeWidth
        // The bar is centred vertically in the body: (11.33 − 8) / 2 ≈ 1.67 dp below the top
        // padding.
        val fillTop = (bodyHeight - fillHeight) / 2f + padding
        // At progress 0 the bar is still fillInset (2 dp) wide. At 1 it is 18 dp wide and ends at
        // padding + 20 dp, inside the body's right edge at padding + 22 dp.
        val fillEnd = (fillStart + fillInset) + ((fillMaxWidth - fillInset) * displayedProgress)

        canvas.drawRoundRect(fillStart, fillTop, fillEnd, fillTop + fillHeight, fillCornerRadius, fillCornerRadius, fillPaint)

    }

    /**
     * The measure specs are ignored. Width is 4 + 22 + 1 + 1.33 + 4 = 32.33 dp and height is 4 +
     * 11.33 + 4 = 19.33 dp, each rounded to whole pixels.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (padding + bodyWidth + terminalWidth + gapWidth + padding).roundToInt()
        val height = (padding + bodyHeight + padding).roundToInt()
        setMeasuredDimension(width, height)
    }

}
