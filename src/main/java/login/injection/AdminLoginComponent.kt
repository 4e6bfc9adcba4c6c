/*
 * Gives the two admin-login fragments one shared ViewModelFactory. The factory maps each view
 * model class to a Provider. Each time it is called, a Provider builds a new instance from the app
 * component's repositories, admin view and preferences. The factory itself is created on the first
 * injection and then reused by both fragments.
 */
package injection

import di.AppComponent
import di.ViewModelFactory
import garmefen.AdminLoginViewModel
import garmefen.AdminSelectOrganizationViewModel
import javax.inject.Provider
import login.injection.FragmentInjector
import se.valreria.business.login.admin.AdminSelectOrganizationFragment
import se.valreria.business.login.start.LoginStartFragment

/**
 * Gives the admin-login screens their view model factory, built from the app component.
 */
class AdminLoginComponent(private val appComponent: AppComponent) : FragmentInjector {

    /**
     * Lazy: the app component is first queried when a fragment is injected. After that, both
     * injections share this one factory.
     */
    private val viewModelFactory by lazy {
        ViewModelFactory(
            mapOf(
                AdminLoginViewModel::class.java to Provider {
                    // Built only when the factory is asked for this class, so the repositories are
                    // fetched at that moment.
                    AdminLoginViewModel(
                        appComponent.getAuthRepository(),
                        appComponent.getOrganizationRepository(),
                        appComponent.getAdminManagementView(),
                        appComponent.getPreferences()
                    )
                },
                AdminSelectOrganizationViewModel::class.java to Provider {
                    AdminSelectOrganizationViewModel(
                        appComponent.getAuthRepository(),
                        appComponent.getOrganizationRepository(),
                        appComponent.getAdminManagementView()
                    )
                }
            )
        )
    }

    override fun injectLoginStart(fragment: LoginStartFragment) {
        // LoginStartFragment receives the same factory as the organisation screen. That factory
        // knows both view model classes.
        fragment.viewModelFactory = viewModelFactory
    }

    override fun injectAdminSelectOrganization(fragment: AdminSelectOrganizationFragment) {
        fragment.viewModelFactory = viewModelFactory
    }
}
