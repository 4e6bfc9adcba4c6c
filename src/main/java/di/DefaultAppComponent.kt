package di

import android.content.Context
import app.di.AppInitializer
import app.network.AuthHeaderInterceptor
import app.zalmenex.util.DefaultBusinessPreferences
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import persistence.saleshifts.DefaultStoredSaleShiftsDataSource
import persistence.saleshifts.StoredSaleShiftsDataSource
import repository.AppPreferences
import repository.ModelJsonAdapterFactory
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.persistence.database.BusinessDatabase
import se.valreria.business.repository.model.DateTimeTypesJsonAdapterFactory
import se.valreria.business.repository.model.ServerConfig
import sessionstore.DefaultSessionDataStore
import sessionstore.SessionDataStore

/**
 * The app-scoped component that SwishApplication creates: it builds the program's real classes on
 * first use and hands itself to BusinessApp before the app starts.
 */
class DefaultAppComponent(private val context: Context) : AppInitializer {

    private val preferences by lazy { DefaultBusinessPreferences(context, false) }

    val moshi: Moshi by lazy {
        Moshi.Builder().add(ModelJsonAdapterFactory).add(DateTimeTypesJsonAdapterFactory).build()
    }

    val authHeaderInterceptor by lazy { AuthHeaderInterceptor() }

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(authHeaderInterceptor).build()
    }

    /**
     * Each base URL comes from its override in the URL settings, else from the server_base_url
     * setting.
     */
    val serverConfig: ServerConfig by lazy {
        val base = context.getString(R.string.server_base_url)
        ServerConfig(
            swishBusinessBaseUrl = preferences.overrideBaseUrl ?: base,
            paymentsBaseUrl = preferences.overridePaymentsBaseUrl ?: base,
            opInfoBaseUrl = preferences.overrideOpInfoUrl ?: base,
            inviteBaseUrl = preferences.overrideInviteUrl ?: base,
            tagsBaseUrl = preferences.overrideTagsBaseUrl ?: base
        )
    }

    val database: BusinessDatabase by lazy { BusinessDatabase.create(context) }

    val storedSaleShifts: StoredSaleShiftsDataSource by lazy { DefaultStoredSaleShiftsDataSource(database) }

    private val sessionDataStore by lazy { DefaultSessionDataStore(context, moshi) }

    override fun initialize(app: BusinessApp) {
        app.appComponent = this
    }

    fun getPreferences(): AppPreferences = preferences

    fun getSessionDataStore(): SessionDataStore = sessionDataStore
}
