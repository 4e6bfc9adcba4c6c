/*
 * Ties AdapterPagerIndicator to a ViewPager. adapterCount reads the pager's adapter, and the
 * scroll callbacks move currentPosition in fractions between pages.
 */
package pager.indicator

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * Pager indicator that follows a ViewPager: one indicator per page, the current one enlarged.
 */
class ViewPagerIndicator(context: Context, attributeSet: AttributeSet?) :
    AdapterPagerIndicator(context, attributeSet), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null

    /**
     * Returns 0 before setViewPager is called, or while the pager has no adapter.
     */
    override val adapterCount: Int
        get() = viewPager?.adapter?.count ?: 0

    fun setViewPager(pager: ViewPager) {
        // Detaches from any earlier pager first, so that pager no longer moves this indicator.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        updateDrawables()
        currentPosition = pager.currentItem.toFloat()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Adding the offset to the position gives a fractional page. For example, 1 + 0.25 = 1.25
        // is a quarter of the way from page 1 to page 2.
        currentPosition = position + positionOffset
        invalidate()
    }

    /**
     * Empty, because onPageScrolled already reports every position.
     */
    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
