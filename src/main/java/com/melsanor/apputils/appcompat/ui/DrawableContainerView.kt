/*
 * A View that hosts extra drawables kept in a DrawableContainerHelper and passes view events on to
 * them: state changes, hotspot moves, jumps to the current state, aggregated visibility and
 * drawing. Drawables whose map flag is true are drawn after the view's own content in onDraw.
 * verifyDrawable accepts the hosted drawables, so their invalidations reach this view.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.CallSuper
import androidx.core.graphics.drawable.DrawableCompat

@Suppress("LeakingThis")
open class DrawableContainerView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0,
		defStyleRes: Int = 0
) : View(
		context,
		attrs,
		defStyleAttr,
		defStyleRes
), DrawableContainer {

	val drawableContainerHelper = DrawableContainerHelper(this)

	fun <T : Drawable> unregisterDrawable(drawable: T): T = drawableContainerHelper.removeDrawable(drawable)

	override fun jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState()
		drawableContainerHelper._drawables.forEach { it.key.jumpToCurrentState() }
	}

	override fun drawableHotspotChanged(x: Float, y: Float) {
		super.drawableHotspotChanged(x, y)
		drawableContainerHelper._drawables.forEach { DrawableCompat.setHotspot(it.key, x, y) }
	}

	override fun drawableStateChanged() {
		super.drawableStateChanged()

		// Set state for all child drawables
		drawableContainerHelper._drawables.forEach {
			// Stateless drawables are skipped; setState returns true only when the drawable's
			// appearance changed, so a redraw is requested only in that case.
			if (it.key.isStateful && it.key.setState(drawableContainerHelper.stateSupplier())) {
				it.key.invalidateSelf()
			}
		}
	}

	/**
	 * Without the extra check, invalidateSelf from a hosted drawable would not cause this view to
	 * redraw.
	 */
	override fun verifyDrawable(who: Drawable) = super.verifyDrawable(who) || drawableContainerHelper._drawables.contains(who)

	override val drawables: Set<Drawable> get() = drawableContainerHelper.drawablesView

	@get:CallSuper
	open val hasDrawables: Boolean get() = !drawableContainerHelper._drawables.isEmpty()

	@CallSuper
	open override fun onVisibilityAggregated(isVisible: Boolean) {
		super.onVisibilityAggregated(isVisible)

		// The cached flag avoids repeated setVisible calls when the aggregated visibility reports
		// the same value again.
		if (isVisible != drawableContainerHelper.visible) {
			drawableContainerHelper.visible = isVisible
			drawableContainerHelper._drawables.keys.forEach {
				it.setVisible(isVisible, false)
			}
		}
	}

	@CallSuper
	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		for ((drawable, onTop) in drawableContainerHelper._drawables) {
			// quickReject skips drawables whose bounds lie wholly outside the current canvas clip.
			if (onTop && drawable.isVisible &&
					!canvas.quickReject(
							drawable.bounds.left.toFloat(),
							drawable.bounds.top.toFloat(),
							drawable.bounds.right.toFloat(),
							drawable.bounds.bottom.toFloat(),
							Canvas.EdgeType.BW
					)
			) {
				drawable.draw(canvas)
			}
		}
	}
}
