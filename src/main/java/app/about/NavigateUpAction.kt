/*
 * Top bar callback that calls navigateUp on the held navigation controller.
 */
package app.about

import androidx.navigation.NavHostController

class NavigateUpAction(val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
