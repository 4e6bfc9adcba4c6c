package se.valreria.business

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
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

    override fun onCreate() {
        super.onCreate()
        // The stored language is applied from the start, not only once the Language screen opens.
        appComponent.languageRepository
        // The messaging service posts a "survey" message on the channel named by its category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                NotificationChannel("survey", getString(R.string.notification_channel_survey), NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
