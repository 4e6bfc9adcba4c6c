package app.di

import androidx.lifecycle.ViewModel
import di.DefaultAppComponent
import di.RootComponent
import di.ViewModelFactory
import javax.inject.Provider
import pelnenia.PelneNiaInfoViewModel
import se.valreria.business.MainActivity
import se.valreria.business.MainViewModel

/**
 * The main screen's activity component, made from the app's component and the session component
 * (HiltBaseActivity creates it where Hilt would make its generated one). Its view models are built
 * on first use, from the session current at that time.
 */
class MainActivityComponent(private val root: RootComponent) : MainActivityBase() {

    private val app get() = root.getAppComponent() as DefaultAppComponent
    private val session get() = root.getFeatureComponent() ?: error("No session")

    override fun inject(activity: MainActivity) {
        activity.viewModelFactory = ViewModelFactory(
            mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                MainViewModel::class.java to Provider {
                    MainViewModel(
                        app.getAuthRepository(),
                        session.getSessionManager(),
                        app.getNumberStorage(),
                        app.getPreferences(),
                        app.getAdminManagementView(),
                        app.remoteConfig,
                        session.getFeatureFlags(),
                        session.getSettingsStore(),
                        session.getPaymentRepository(),
                        session.organizationRepository()
                    )
                },
                // The operating-info banner, as in the login host.
                PelneNiaInfoViewModel::class.java to Provider {
                    PelneNiaInfoViewModel(app.getConnectivityMonitor(), app.getOperatingInfoSource(), app.getPreferences())
                }
            )
        )
    }
}
