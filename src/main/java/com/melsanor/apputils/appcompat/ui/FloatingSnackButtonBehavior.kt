package com.melsanor.apputils.appcompat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.threading.MainThread
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import se.valreria.business.R

/**
 * Behavior for a button at the bottom of a [CoordinatorLayout].
 * While the scrolled content reaches the button, the button is docked to the bottom edge without
 * margins; otherwise it floats with margins. The change is animated with a transition.
 */
@SuppressLint("SupportAnnotationUsage")
open class FloatingSnackButtonBehavior<V> : CoordinatorLayout.Behavior<V> where V : View, V : VisibilityListener {

	private var child: V? = null

	/**
	 * Set once loadDimensions has run; until then, layout params are only stored in
	 * pendingLayoutParams.
	 */
	private var initialized = false
	private var pendingLayoutParams: CoordinatorLayout.LayoutParams? = null
	private val scrollListener = ScrollListener()
	private val screenLocation = IntArray(2)
	/**
	 * Starts true, so the button begins docked with no margins until the first dependency check.
	 */
	private var snackHidden = true

	/**
	 * Created lazily by [getTransition].
	 */
	private var transition: Transition? = null

	// The following properties are set using XML
	private var marginBottom: Int = 0
	private var marginStart: Int = 0
	private var marginEnd: Int = 0
	private var gapThreshold: Int = 0

	@Throws(ClassNotFoundException::class)
	constructor() {
		// Fails at construction when RecyclerView is missing, because ScrollListener extends a
		// RecyclerView class.
		try {
			Class.forName("androidx.recyclerview.widget.RecyclerView")
		} catch (e: ClassNotFoundException) {
			throw ClassNotFoundException(
				"RecyclerView must be on the runtime classpath to use this behavior"
			)
		}
	}

	/**
	 * Used by the CoordinatorLayout to inflate from XML.
	 */
	@Throws(ClassNotFoundException::class)
	constructor(context: Context, attrs: AttributeSet) : this() {
		// Defaults are loaded first, so attributes missing from XML keep the 16dp values.
		loadDimensions(context)

		val a = context.obtainStyledAttributes(attrs, R.styleable.FloatingSnackButtonBehavior_Params, 0, 0)

		marginBottom = a.getDimensionPixelOffset(0, marginBottom)
		child?.requestLayout()
		marginStart = a.getDimensionPixelOffset(2, marginStart)
		child?.requestLayout()
		marginEnd = a.getDimensionPixelOffset(1, marginEnd)
		child?.requestLayout()
		gapThreshold = a.getDimensionPixelOffset(4, gapThreshold)
		// The XML duration defaults to the transition's current one, which is 100.
		getTransition().setDuration(a.getInt(3, getTransition().duration.toInt()).toLong())

		a.recycle()
	}

	private inner class ScrollListener :
		RecyclerView.OnScrollListener(), NestedScrollView.OnScrollChangeListener {
		override fun onScrollChange(
			v: NestedScrollView,
			scrollX: Int,
			scrollY: Int,
			oldScrollX: Int,
			oldScrollY: Int
		) {
			val parent = v.parent as CoordinatorLayout
			// Listeners are only attached in layoutDependsOn after child is stored, so child is set here.
			onDependentViewChanged(parent, child!!, v)
		}

		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			val parent = recyclerView.parent as CoordinatorLayout
			onDependentViewChanged(parent, child!!, recyclerView)
		}
	}

	override fun layoutDependsOn(
		parent: CoordinatorLayout,
		child: V,
		dependency: View
	): Boolean {
		loadDimensions(parent.context)

		// Only a newly seen child is told the current state, so repeated dependency checks don't
		// notify it again.
		if (this.child !== child) {
			this.child = child
			child.onVisibilityChanged(snackHidden)
		}

		// Scrolling containers are dependencies; listen to their scrolling
		when (dependency) {
			is RecyclerView -> {
				dependency.removeOnScrollListener(scrollListener)
				dependency.addOnScrollListener(scrollListener)
				return true
			}

			is NestedScrollView -> {
				dependency.setOnScrollChangeListener(scrollListener)
				return true
			}

			else -> return false
		}
	}

	override fun onAttachedToLayoutParams(layoutParams: CoordinatorLayout.LayoutParams) {
		// Kept so loadDimensions can apply them once the margins are known.
		pendingLayoutParams = layoutParams
		if (initialized) {
			applyLayoutParams(layoutParams)
		}
	}

	override fun onDependentViewChanged(
		parent: CoordinatorLayout,
		child: V,
		dependency: View
	): Boolean {
		if (child.isInLayout) {
			// Layout params can't be changed during a layout pass, so retry afterwards
			MainThread.post { onDependentViewChanged(parent, child, dependency) }
			return false
		}
		parent.getLocationOnScreen(screenLocation)
		val parentBottom = getViewBottom(parent)
		// Falls back to the parent's top when no content bottom can be measured.
		var parentTop = parentBottom - parent.height
		if (dependency is RecyclerView)
			// Pick the child that is lowest on screen
			run {
				var lastItem: View? = null
				run {
					val list = dependency as ViewGroup
					for (i in 0 until list.childCount) {
						val here = list.getChildAt(i)
						// Compares bottom edges instead of taking the last index, so the child
						// order doesn't matter.
						if (lastItem == null || here.bottom > lastItem!!.bottom) {
							lastItem = here
						}
					}
				}
				if (lastItem != null) {
					parentTop = getViewBottom(lastItem!!)
				}
			}
		else if (dependency is NestedScrollView && dependency.childCount != 0) {
			// This scroll view should only have one child;
			// use the lowest child of its content
			var lastItem = dependency.getChildAt(0)
			if (lastItem is ViewGroup && lastItem.childCount != 0) {
				val list = lastItem
				lastItem = list.getChildAt(0)
				for (i in 1 until list.childCount) {
					val here = list.getChildAt(i)
					if (here.bottom > lastItem.bottom) {
						lastItem = here
					}
				}
			}
			parentTop = getViewBottom(lastItem)
		}
		// Gap between the lowest content and the top of the floating button. E.g. parent bottom
		// 2000, button 150, margin 42, content bottom 1700: dif = 108, so with a 42px threshold
		// the button floats.
		val dif = parentBottom - child.height - marginBottom - parentTop
		// Content reaching within gapThreshold of the floating button docks it.
		val shouldHide =
			dif <= gapThreshold
		// Only update when the state changes
		if (snackHidden != shouldHide) {
			snackHidden = shouldHide
			// Called before the params change, so that change is what the transition animates.
			TransitionManager.beginDelayedTransition(parent, getTransition())
			val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
			// Becoming visible is reported right away; the hidden state is reported only through
			// the transition listener in getTransition.
			if (!snackHidden) {
				child.onVisibilityChanged(false)
			}
			applyLayoutParams(layoutParams)
		}
		return false
	}

	override fun onDependentViewRemoved(
		layout: CoordinatorLayout,
		child: V,
		dependency: View
	) {
		// Removes the listeners that layoutDependsOn attached.
		if (dependency is RecyclerView) {
			dependency.removeOnScrollListener(scrollListener)
		} else if (dependency is NestedScrollView) {
			dependency.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
		}
	}

	override fun onDetachedFromLayoutParams() {
		pendingLayoutParams = null
	}

	override fun onLayoutChild(
		parent: CoordinatorLayout,
		child: V,
		layoutDirection: Int
	): Boolean {
		// Re-checks the docking state against every dependency each time the child is laid out.
		for (dependency in parent.getDependencies(child)) {
			onDependentViewChanged(parent, child, dependency)
		}
		return false
	}

	/**
	 * Uses screen coordinates so that views in different parents can be compared; overwrites
	 * screenLocation.
	 */
	fun getViewBottom(view: View): Int {
		view.getLocationOnScreen(screenLocation)
		val top = screenLocation[1]
		return top + view.height
	}

	fun getTransition(): Transition {
		// Created once and reused, so the duration read from XML is kept.
		return transition ?: let {
			// This transition will animate our snack button accordingly.
			val newTransition =
				AutoTransition()
			newTransition.duration = 100
			newTransition.excludeTarget(RecyclerView::class.java, true)
			newTransition.excludeTarget(ListView::class.java, true)
			newTransition.excludeTarget(NestedScrollView::class.java, true)
			newTransition.addListener(
				object : TransitionListenerAdapter() {
					override fun onTransitionEnd(transition: Transition) {
						if (child != null) {
							child!!.onVisibilityChanged(snackHidden)
						}
					}
				}
			)
			// Save our transition and return it
			transition = newTransition
			newTransition
		}
	}

	/**
	 * Tries loading the dimensions from the given inflation context.
	 */
	fun loadDimensions(context: Context) {
		// Runs only once; later calls, such as the one in every layoutDependsOn, return here.
		if (initialized) {
			return  // All done
		}

		// Load dimensions
		marginBottom = UiUtils.dpToPxTruncated(context.resources, 16f)
		child?.requestLayout()
		marginStart = UiUtils.dpToPxTruncated(context.resources, 16f)
		child?.requestLayout()
		marginEnd = UiUtils.dpToPxTruncated(context.resources, 16f)
		child?.requestLayout()
		gapThreshold = UiUtils.dpToPxTruncated(context.resources, 16f)

		initialized = true

		// Layout params received before the dimensions were known are applied now.
		pendingLayoutParams?.let { applyLayoutParams(it) }
	}

	fun applyLayoutParams(layoutParams: CoordinatorLayout.LayoutParams) {
		layoutParams.gravity = Gravity.BOTTOM
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
		// Docked: zero margins, so the button spans edge to edge at the bottom.
		if (snackHidden) {
			layoutParams.setMarginStart(0)
			layoutParams.setMarginEnd(0)
			layoutParams.bottomMargin = 0
		} else {
			layoutParams.setMarginStart(marginStart)
			layoutParams.setMarginEnd(marginEnd)
			layoutParams.bottomMargin = marginBottom
		}

		// Add support for RTL
		layoutParams.resolveLayoutDirection(layoutParams.layoutDirection)

		child?.requestLayout()
	}
}
