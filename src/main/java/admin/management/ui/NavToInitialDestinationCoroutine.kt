/*
 * Sends Close or Refresh for each emitted admin list, chosen by the list's size.
 */
package admin.management.ui

import se.valreria.business.zalmenex.AdminManagementViewModel

private suspend fun navToInitialDestination(viewModel: AdminManagementViewModel) {
    viewModel.adminsFlow.collect { someData ->
        if (someData.size > 1) {
            viewModel.sendEvent(AdminEvent.Close)
        } else {
            viewModel.sendEvent(AdminEvent.Refresh)
        }
    }
}
