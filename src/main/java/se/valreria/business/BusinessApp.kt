package se.valreria.business

import app.di.SwishApplication
import di.DefaultAppComponent

/**
 * The Application that the manifest names. SwishApplication runs the app component's AppInitializer
 * on it before super.onCreate, which hands it the program's components.
 */
class BusinessApp : SwishApplication() {

    lateinit var appComponent: DefaultAppComponent
}
