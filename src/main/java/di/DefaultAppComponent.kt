package di

import android.content.Context
import app.di.AppInitializer
import app.zalmenex.util.DefaultBusinessPreferences
import repository.AppPreferences
import se.valreria.business.BusinessApp

/**
 * The app-scoped component that SwishApplication creates: it builds the program's real classes on
 * first use and hands itself to BusinessApp before the app starts.
 */
class DefaultAppComponent(private val context: Context) : AppInitializer {

    private val preferences by lazy { DefaultBusinessPreferences(context, false) }

    override fun initialize(app: BusinessApp) {
        app.appComponent = this
    }

    fun getPreferences(): AppPreferences = preferences
}
