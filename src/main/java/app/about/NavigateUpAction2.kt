/*
 * Wraps a navigation controller as a no-argument action that navigates up each time it is invoked.
 */
package app.about

import androidx.navigation.NavHostController

class NavigateUpAction2(val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
