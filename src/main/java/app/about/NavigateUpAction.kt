package app.about

import e4.t_2

/**
 * Wraps the controller so navigation can be passed as a plain () -> Unit.
 */
class NavigateUpAction(val navController: t_2) : () -> Unit {
    override fun invoke() {
        navController.l()
    }
}
