/*
 * Lists the login fragments that receive dependencies, with one inject method per fragment type.
 */
package login.injection

import se.valreria.business.login.admin.AdminSelectOrganizationFragment
import se.valreria.business.login.start.LoginStartFragment

interface FragmentInjector {
    fun injectLoginStart(fragment: LoginStartFragment)
    fun injectAdminSelectOrganization(fragment: AdminSelectOrganizationFragment)
}
