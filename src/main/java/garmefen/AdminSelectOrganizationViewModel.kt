/*
 * Gives the organization selection screen access to the auth repository, the Swish number store
 * and the admin preferences.
 */
package garmefen

import app.zalmenex.util.AdminManagementView
import androidx.lifecycle.ViewModel
import repository.AuthRepository
import repository.OrganizationsRepository

class AdminSelectOrganizationViewModel(
    val repository: AuthRepository,
    val swishNumberStore: OrganizationsRepository,
    val userPreferences: AdminManagementView,
): ViewModel()
