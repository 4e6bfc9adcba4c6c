package di

import android.app.Application
import android.content.Context
import com.contentful.java.cda.CDAClient
import app.util3.LocaleConstants
import app.util3.LocaleManager
import java.util.Locale
import repository.DefaultLanguageRepository
import adminmanagement.BotshinJsonAdapterFactory
import android.content.pm.ApplicationInfo
import app.debug.FeatureFlag
import app.di.AppInitializer
import app.network.AuthHeaderInterceptor
import app.network.TokenAuthenticator
import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.DefaultBusinessPreferences
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.PairingContract
import ble.gatt.BluetoothStatusDataSource
import ble.gatt.DefaultDordaVexDevice
import app.zalmenex.util.RequestFactory
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import persistence.NoAnnotationAdapterFactory
import persistence.saleshifts.DefaultStoredSaleShiftsDataSource
import persistence.saleshifts.StoredSaleShiftsDataSource
import repository.AppPreferences
import repository.AuthRepository
import repository.ConnectivityMonitor
import repository.DefaultAuthenticationRepository
import repository.DefaultNetworkStatusRepository
import repository.DefaultOperatingInfoRepository
import repository.DefaultSellerTorraLorRepository
import repository.ModelJsonAdapterFactory
import repository.NumberStorage
import repository.OperatingInfoSource
import repository.OrganizationsRepository
import repository.SelectedSwishNumberRepository
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.persistence.database.BusinessDatabase
import se.valreria.business.repository.datasources.DefaultOperatingInfoDataSource
import se.valreria.business.repository.datasources.DefaultSellerTorraLorDataSource
import se.valreria.business.repository.datasources.DefaultSessionDataSource
import se.valreria.business.repository.model.DateTimeTypesJsonAdapterFactory
import se.valreria.business.repository.model.ServerConfig
import sessionstore.DefaultSessionDataStore
import sessionstore.SessionDataStore
import standin.AnalyticsStandIn
import standin.RemoteConfigStandIn

/**
 * The app-scoped component that SwishApplication creates: it builds the program's real classes on
 * first use and hands itself to BusinessApp before the app starts.
 */
class DefaultAppComponent(private val context: Context) : AppComponent, AppInitializer {

    private val preferences by lazy { DefaultBusinessPreferences(context, false) }

    val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(ModelJsonAdapterFactory)
            .add(DateTimeTypesJsonAdapterFactory)
            .add(BotshinJsonAdapterFactory)
            .add(NoAnnotationAdapterFactory)
            .build()
    }

    val authHeaderInterceptor by lazy { AuthHeaderInterceptor() }

    /**
     * The session calls use this client; every other call also refreshes an expired login through
     * TokenAuthenticator.
     */
    private val sessionHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(authHeaderInterceptor).build()
    }

    val okHttpClient: OkHttpClient by lazy {
        sessionHttpClient.newBuilder().authenticator(TokenAuthenticator(authenticationRepository)).build()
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

    val remoteConfig by lazy { RemoteConfigStandIn() }

    /**
     * The content service client (FAQ and the bank list), served from the base-URL override, else
     * from the server_base_url setting.
     */
    val contentClient: CDAClient by lazy {
        CDAClient.builder()
            .setSpace(context.getString(R.string.content_space_id))
            .setToken(context.getString(R.string.content_access_token))
            .setEnvironment(if (preferences.contentfulUseDevEnvironment) "dev" else "master")
            .apply { if (preferences.contentfulUsePreviewContent) preview() }
            .setEndpoint(preferences.overrideBaseUrl ?: context.getString(R.string.server_base_url))
            .build()
    }

    /** Demo mode: on, the app shows made-up data instead of asking the backend. */
    val demoMode by lazy { FeatureFlag() }

    /**
     * The app language: the LocaleManager follows the activities, and the stored choice is applied
     * when it is first made, which BusinessApp does at start.
     */
    val languageRepository by lazy {
        DefaultLanguageRepository(preferences, localeManager).apply { clearSelectedNumber() }
    }

    /** The app's one LocaleManager: the language screen sets it, the FAQ reads its language. */
    val localeManager by lazy {
        LocaleManager(context, LocaleConstants.SWEDISH, Locale.ENGLISH).also {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(it)
            context.registerComponentCallbacks(it)
        }
    }

    val database: BusinessDatabase by lazy { BusinessDatabase.create(context) }

    val storedSaleShifts: StoredSaleShiftsDataSource by lazy { DefaultStoredSaleShiftsDataSource(database) }

    private val sessionDataStore by lazy { DefaultSessionDataStore(context, moshi) }
    private val analytics by lazy { AnalyticsStandIn() }
    private val organizationRepository by lazy { SelectedSwishNumberRepository(preferences) }
    private val connectivityMonitor by lazy { DefaultNetworkStatusRepository(context) }

    private val authenticationRepository: AuthRepository by lazy {
        DefaultAuthenticationRepository(
            DefaultSessionDataSource(sessionHttpClient, moshi, serverConfig),
            remoteConfig,
            preferences,
            organizationRepository,
            authHeaderInterceptor,
            moshi,
            sessionDataStore,
            demoMode
        )
    }

    private val numberStorage by lazy {
        DefaultSellerTorraLorRepository(
            DefaultSellerTorraLorDataSource(okHttpClient, moshi, serverConfig),
            storedSaleShifts,
            preferences,
            authHeaderInterceptor
        )
    }

    private val operatingInfoSource by lazy {
        DefaultOperatingInfoRepository(DefaultOperatingInfoDataSource(okHttpClient, moshi, serverConfig))
    }

    private val dordaVexDevice: Lazy<PairingContract> = lazy {
        DefaultDordaVexDevice(context, preferences, BluetoothStatusDataSource(context))
    }

    /**
     * The session component: made when a user logs in, dropped at logout. The login state is a
     * state flow, so following it from the first use on sees the current login too.
     */
    val sessionComponents by lazy {
        SessionComponentHolder { DefaultFeatureComponent(this, dordaVexDevice) }
            .apply { follow(authenticationRepository.observeLoginEnabled()) }
    }

    override fun initialize(app: BusinessApp) {
        app.appComponent = this
    }

    override fun getAdminManagementView(): AdminManagementView = analytics
    override fun getOrganizationRepository(): OrganizationsRepository = organizationRepository
    override fun getContext(): Context = context
    override fun getPreferences(): AppPreferences = preferences
    override fun getConnectivityMonitor(): ConnectivityMonitor = connectivityMonitor
    override fun getSessionDataStore(): SessionDataStore = sessionDataStore
    override fun getAuthRepository(): AuthRepository = authenticationRepository
    override fun getIsDebugBuild(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    override fun getRequestFactory(): RequestFactory = NumberFormatter
    override fun getNumberStorage(): NumberStorage = numberStorage
    override fun getOperatingInfoSource(): OperatingInfoSource = operatingInfoSource
}
