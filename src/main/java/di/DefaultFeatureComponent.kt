/*
 * Builds the session's repositories, data sources and services lazily from the app component's
 * shared OkHttp client, Moshi, server config, database and preferences, and hands them out through
 * the FeatureComponent getters. Nothing is built until a getter first needs it, and most getters
 * then return the same instance for the rest of this component's life. Some getters pass
 * app-scoped objects straight through instead of session ones, so those outlive the session.
 */
package di

import adminmanagement.AdminManagementService
import app.navigation2.Navigator
import app.navigation2.NavigatorImpl
import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.InviteLinkBuilder
import app.zalmenex.util.PairingContract
import app.zalmenex.util.SupportInfoBuilder
import domain.TagRepository
import domain.TagWriter
import repository.AppPreferences
import repository.DefaultAdminTelvaNoRepository
import repository.DefaultTagsRepository
import repository.DefaultUserRepository
import repository.DordaVexEnabledResolver
import repository.OrganizationsRepository
import repository.DefaultTransactionsRepository
import repository.PaymentRepository
import repository.SellerSessionRepository
import repository.TorraLorRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import se.valreria.business.repository.datasources.DefaultAdminTelvaNoDataSource
import se.valreria.business.repository.datasources.DefaultTagsDataSource
import se.valreria.business.repository.datasources.DefaultPaymentsDataSource
import se.valreria.business.repository.datasources.PaymentsDataSource
import se.valreria.business.repository.datasources.RemoteConfigDataSource
import storage.dao.TagDaoImpl
import usecase.FetchTagsUseCase

/**
 * The session component: one instance per logged-in session (SessionComponentHolder creates it at
 * login and drops it at logout), so the session's repositories, and the user they cache, go with it.
 * App-scoped classes come from the app component; session classes are built on first use.
 */
class DefaultFeatureComponent(
    private val app: DefaultAppComponent,
    dordaVexDevice: Lazy<PairingContract>,
) : FeatureComponent {

    /**
     * Reads through the Lazy that the app component passes to every session component, so the
     * pairing device is made once and the same instance serves each later session.
     */
    private val dordaVexDevice by dordaVexDevice

    /**
     * Built from the app-scoped auth and organisation repositories. The tags and payments
     * repositories depend on it, so first use of either builds it too, and getSessionManager
     * returns this same instance.
     */
    private val userRepository by lazy {
        DefaultUserRepository(app.getAuthRepository(), app.getOrganizationRepository())
    }

    private val tagsRepository by lazy {
        // The database's tag DAO is cast to TagDaoImpl, so any other implementation makes this
        // first use throw ClassCastException.
        DefaultTagsRepository(
            userRepository,
            DefaultTagsDataSource(app.okHttpClient, app.serverConfig, app.moshi),
            app.database.getTagDao() as TagDaoImpl,
            app.getPreferences()
        )
    }

    private val shiftRepository by lazy {
        // Uses the shared client, which adds the auth header and refreshes an expired login, with
        // the Swish business base URL; Retrofit rejects a base URL whose path does not end in a
        // slash.
        val retrofit = Retrofit.Builder()
            .client(app.okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(app.moshi))
            .baseUrl(app.serverConfig.swishBusinessBaseUrl)
            .build()
        DefaultAdminTelvaNoRepository(DefaultAdminTelvaNoDataSource(retrofit))
    }

    /** The admins of the user's organisations and their signed changes (user-management API). */
    private val adminService by lazy {
        // A second Retrofit instance with the same client, converter and base URL as the shift
        // repository's; the two do not share an instance.
        AdminManagementService(
            Retrofit.Builder()
                .client(app.okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(app.moshi))
                .baseUrl(app.serverConfig.swishBusinessBaseUrl)
                .build()
        )
    }

    private val dordaVexEnabledResolver by lazy { DordaVexEnabledResolver(app.getPreferences(), app.remoteConfig) }

    private val inviteLinkBuilder by lazy { InviteLinkBuilder(app.serverConfig) }

    private val navigator by lazy { NavigatorImpl() }

    /**
     * This one data source feeds the payment repository and is also returned by
     * getPaymentsDataSource, so both work on the same instance.
     */
    private val paymentsDataSource by lazy { DefaultPaymentsDataSource(app.okHttpClient, app.serverConfig, app.moshi) }

    /** Today's payments of the selected number, polled while collected. */
    private val paymentRepository by lazy {
        DefaultTransactionsRepository(
            paymentsDataSource,
            app.getContext(),
            userRepository
        )
    }

    private val supportInfoBuilder by lazy {
        val context = app.getContext()
        // A package with no versionName gives an empty version string instead of null.
        SupportInfoBuilder(context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
    }

    /**
     * This getter and the next two pass app-scoped objects through, so they outlive this session
     * component.
     */
    override fun getAccountStore(): AdminManagementView = app.getAdminManagementView()
    override fun getSellerRepository(): OrganizationsRepository = app.getOrganizationRepository()
    override fun getUserRepository(): AppPreferences = app.getPreferences()
    /**
     * The pairing device is shared by every session; see dordaVexDevice.
     */
    override fun getSettingsStore(): PairingContract = dordaVexDevice
    override fun valreRiaNumberService(): InviteLinkBuilder = inviteLinkBuilder
    override fun getTrackingService(): TagRepository = tagsRepository
    override fun organizationRepository(): DordaVexEnabledResolver = dordaVexEnabledResolver
    override fun getShiftRepository(): TorraLorRepository = shiftRepository
    override fun getSessionManager(): SellerSessionRepository = userRepository
    override fun getNavigator(): Navigator = navigator
    override fun getDeviceInfoProvider(): SupportInfoBuilder = supportInfoBuilder
    // The payment lists, the payment details and the tag list show every tag of the number; the
    // repository's own observeTags keeps only the sticky ones, for the calculator.
    override fun getFeatureFlags(): FetchTagsUseCase = object : FetchTagsUseCase {
        // Each getFeatureFlags call makes a new wrapper, but every wrapper refreshes and reads the
        // one tagsRepository of this session.
        override suspend fun refreshTags() = tagsRepository.refreshTags()
        override fun observeTags() = tagsRepository.tagsForSelectedNumber()
    }
    override fun getStickyTags(): FetchTagsUseCase = tagsRepository
    override fun getTagWriter(): TagWriter = tagsRepository
    override fun getPaymentRepository(): PaymentRepository = paymentRepository
    override fun getPaymentsDataSource(): PaymentsDataSource = paymentsDataSource
    override fun getAdminManagementService(): AdminManagementService = adminService
    /**
     * App-scoped: the same remote config that dordaVexEnabledResolver reads.
     */
    override fun getRemoteConfig(): RemoteConfigDataSource = app.remoteConfig
}
