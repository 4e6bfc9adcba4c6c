/*
 * Sealed set of navigation states: three data-free singletons, five classes wrapping one Boolean,
 * and Empty, which holds nothing.
 */
package app.navigation2

sealed class NavigationState {
    object Dismissed : NavigationState()
    object Cancelled : NavigationState()
    object Succeeded : NavigationState()
    class Active(val value: Boolean) : NavigationState()
    /**
     * As a plain class, each Empty instance is unequal to every other one under the default
     * equals.
     */
    class Empty : NavigationState()
    class Enabled(val value: Boolean) : NavigationState()
    class Pending(val value: Boolean) : NavigationState()
    class Visible(val value: Boolean) : NavigationState()
    class Processing(val value: Boolean) : NavigationState()
}
