/*
 * Draws a row of indicator drawables, one per item, centered in the view. Subclasses supply
 * itemCount and currentPosition. updateDrawables rebuilds the drawables from drawableFactory, and
 * onLayout gives each one square bounds sized for the selected scale. updateScales then shrinks
 * and recolors each drawable by its distance from the position. Size setters request layout; the
 * color setter recomputes colors and redraws.
 */
package pager.indicator

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.melsanor.apputils.appcompat.ui.DrawableContainerView
import com.melsanor.apputils.appcompat.ui.UiUtils
import app.util3.ArgbEvaluator
import se.valreria.business.R
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

abstract class BasePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.bonPagerIndicatorStyle,
    @StyleRes defStyleRes: Int = R.style.Widget_AppUtils_PagerIndicator
) : DrawableContainerView(context, attrs, defStyleAttr) {

    /**
     * Drawable states used to pick the inactive color and the selected color from the color list.
     */
    companion object {
        private val STATE_ENABLED = intArrayOf(android.R.attr.state_enabled)
        private val STATE_ENABLED_SELECTED = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected)
    }

    abstract val currentPosition: Float
    abstract val itemCount: Int

    private val bounds = Rect()
    private var inactiveColor = 0
    private var activeColor = 0

    var colorFilter: ColorFilter? = null
        set(value) {
            field = value
            // Applies the filter to the existing drawables; updateDrawables applies it to newly
            // created ones.
            for (drawable in drawables) {
                drawable.colorFilter = value
            }
        }

    var color: ColorStateList = ColorStateList.valueOf(Color.WHITE)
        set(value) {
            field = value
            inactiveColor = value.getColorForState(STATE_ENABLED, value.defaultColor)
            activeColor = value.getColorForState(STATE_ENABLED_SELECTED, value.defaultColor)
            updateScales()
            invalidate()
        }

    var diameter: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    var spacing: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    var selectedScale: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    var drawableFactory: DrawableFactory = DrawableFactory { CircleIndicatorDrawable() }
        set(value) {
            field = value
            updateDrawables()
        }

    init {
        setWillNotDraw(false)
        // Defaults before styled attributes: a 5dp diameter, a selected scale of 1.8 and spacing
        // twice the diameter.
        diameter = UiUtils.dpToPxRounded(resources, 5f)
        selectedScale = 1.8f
        spacing = diameter * 2
        color = ColorStateList.valueOf(Color.WHITE)

        context.obtainStyledAttributes(attrs, R.styleable.BasePagerIndicator, defStyleAttr, defStyleRes).apply {
            // A color resource at index 0 loads as a full state list; otherwise a plain color is
            // used, red in the editor and white at run time when unset.
            color = getResourceId(0, 0).takeIf { it != 0 }?.let { context.getColorStateList(it) }
                ?: ColorStateList.valueOf(getColor(0, if (isInEditMode) Color.RED else Color.WHITE))
            diameter = getDimensionPixelSize(1, diameter)
            selectedScale = getFloat(3, selectedScale)
            spacing = getDimensionPixelOffset(2, spacing)
            recycle()
        }
    }

    /**
     * Replaces all indicator drawables with new ones from [drawableFactory], one per item.
     */
    fun updateDrawables() {
        // Iterates over a copy, so any change unregisterDrawable makes to drawables does not
        // affect the loop.
        for (drawable in drawables.toList()) {
            unregisterDrawable(drawable)
        }
        for (index in 0 until itemCount) {
            val drawable = drawableFactory.createDrawable(index)
            drawable.callback = this
            drawable.colorFilter = colorFilter
            val helper = drawableContainerHelper
            // New drawables take the container's current visibility and state, and are invalidated
            // only when setState reports a change.
            drawable.setVisible(helper.visible, false)
            if (drawable.setState(helper.stateSupplier())) {
                drawable.invalidateSelf()
            }
            helper._drawables[drawable] = true
        }
        requestLayout()
    }

    override fun getSuggestedMinimumHeight(): Int {
        // Leaves room for one selected item: e.g. diameter 10 and scale 1.8 give 18 plus the
        // vertical padding.
        return max(
            ceil(diameter * selectedScale + paddingTop + paddingBottom).toInt(),
            super.getSuggestedMinimumHeight()
        )
    }

    override fun getSuggestedMinimumWidth(): Int {
        val horizontalPadding = paddingLeft + paddingRight
        var result = super.getSuggestedMinimumWidth()
        val count = itemCount
        if (count > 0) {
            // Reserves every slot at the selected size: 3 items, diameter 10, scale 1.8 and
            // spacing 20 give 54 + 40 = 94 plus padding.
            result = max(
                ceil(selectedScale * diameter * count + (count - 1) * spacing + horizontalPadding).toInt(),
                result
            )
        }
        return result
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val count = drawables.size
        val centerY = height / 2
        val radius = floor(diameter * selectedScale / 2f).toInt()
        val freeSpace = width - paddingLeft - paddingRight - ((count - 1) * spacing + count * radius * 2)
        val itemSize = radius * 2
        // offset is the first slot's center, half the free space plus one radius: width 200, no
        // padding, radius 9, spacing 20 and 3 items give free space 106, offset 62 and centers 62,
        // 100 and 138.
        val offset = ((freeSpace + itemSize) / 2f).roundToInt()
        var step = itemSize + spacing
        var position: Int
        // Right-to-left starts from the right edge with a negative step, giving centers 138, 100
        // and 62 in the same example.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            step = -step
            position = width - paddingRight - offset
        } else {
            position = paddingLeft + offset
        }
        for (drawable in drawables) {
            // An empty rect moved to the center and inset by minus radius becomes a square of side
            // 2·radius around that center.
            bounds.setEmpty()
            bounds.offsetTo(position, centerY)
            bounds.inset(-radius, -radius)
            drawable.bounds = bounds
            position += step
        }
        updateScales()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // EXACTLY keeps the offered size; AT_MOST shrinks it to the suggested minimum; UNSPECIFIED
        // takes the minimum outright.
        when (widthMode) {
            View.MeasureSpec.AT_MOST -> widthSize = min(widthSize, suggestedMinimumWidth)
            View.MeasureSpec.UNSPECIFIED -> widthSize = suggestedMinimumWidth
        }
        when (heightMode) {
            View.MeasureSpec.AT_MOST -> heightSize = min(heightSize, suggestedMinimumHeight)
            View.MeasureSpec.UNSPECIFIED -> heightSize = suggestedMinimumHeight
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun verifyDrawable(drawable: Drawable): Boolean {
        // Accepts the indicator drawables, whose callback is this view, so their invalidateSelf
        // calls redraw it.
        return super.verifyDrawable(drawable) || drawable in drawables
    }

    /**
     * Computes the scale and color of each indicator based on the position of the pager, creating an effect
     * where the selected value is larger and of an active color.
     */
    fun updateScales() {
        drawables.forEachIndexed { index, drawable ->
            val fraction = (index - currentPosition).absoluteValue.coerceAtMost(1f)
            // Every drawable must be an IndicatorDrawable, or this cast throws.
            drawable as IndicatorDrawable
            // Scale is 1 at fraction 0 and 1/selectedScale at 1, so with scale 1.8 and an 18-pixel
            // slot a far item draws at 10, the base diameter; position 0.8 gives item 1 about
            // 0.91.
            val scale = ((1f - selectedScale) * fraction + selectedScale) / selectedScale
            if (scale != drawable.scale) {

                drawable.scale = scale
                drawable.updateScale()
            }
            // The color blends from active at fraction 0 to inactive at 1, and is applied only
            // when it changes.
            val color = ArgbEvaluator().evaluate(fraction, activeColor, inactiveColor)
            if (color != drawable.color) {
                drawable.color = color
                drawable.updateColor()
            }
        }
    }
}
