/*
 * Single-method callback reporting whether an intro type was selected or deselected.
 */
package app.onboarding

fun interface SelectionListener {
  fun onSelectionChanged(type: IntroViewPagerFragment.IntroType, selected: Boolean)
}
