package dordavex.ui

/**
 * Run once Bluetooth is on and permitted: the list gives way to the puck's QR scanner, and back
 * returns to the list.
 */
class PuckListCallback(private val fragment: PuckListFragment) : () -> Unit {
    override fun invoke() {
        (fragment.requireParentFragment() as DordaVexSettingsFragment)
            .replaceChildFragment(PuckScanFragment(), addToBackStack = true, animate = true)
    }
}
