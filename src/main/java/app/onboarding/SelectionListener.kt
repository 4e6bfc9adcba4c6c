package app.onboarding

/**
 * A fun interface, so callers can pass a lambda.
 */
internal fun interface SelectionListener {
  fun onSelectionChanged(type: IntroViewPagerFragment.IntroType, selected: Boolean)
}
