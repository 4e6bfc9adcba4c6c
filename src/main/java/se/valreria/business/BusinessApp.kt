package se.valreria.business

import app.di.SwishApplication
import di.AppComponent
import di.DefaultAppComponent
import di.FeatureComponent
import di.RootComponent

/**
 * The Application that the manifest names. SwishApplication runs the app component's AppInitializer
 * on it before super.onCreate, which hands it the program's components.
 */
class BusinessApp : SwishApplication(), RootComponent {

    lateinit var appComponent: DefaultAppComponent

    override fun getAppComponent(): AppComponent = appComponent

    override fun getFeatureComponent(): FeatureComponent? = appComponent.sessionComponents.component
}
