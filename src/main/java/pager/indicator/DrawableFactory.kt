/*
 * Creates the indicator drawable for a given item index, once per item.
 */
package pager.indicator

fun interface DrawableFactory {
    fun createDrawable(index: Int): IndicatorDrawable
}
