/*
 * Declares the app-wide dependency graph as plain getters, each handing out one service such as
 * preferences, authentication, connectivity or session storage, plus a debug-build flag.
 * RootComponent returns it as non-null, unlike FeatureComponent.
 */
package di

import android.content.Context
import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.RequestFactory
import repository.AppPreferences
import repository.AuthRepository
import repository.ConnectivityMonitor
import repository.NumberStorage
import repository.OperatingInfoSource
import repository.OrganizationsRepository
import sessionstore.SessionDataStore

interface AppComponent {
    fun getAdminManagementView(): AdminManagementView
    fun getOrganizationRepository(): OrganizationsRepository
    fun getContext(): Context
    fun getPreferences(): AppPreferences
    fun getConnectivityMonitor(): ConnectivityMonitor
    fun getSessionDataStore(): SessionDataStore
    fun getAuthRepository(): AuthRepository
    fun getIsDebugBuild(): Boolean
    fun getRequestFactory(): RequestFactory
    fun getNumberStorage(): NumberStorage
    fun getOperatingInfoSource(): OperatingInfoSource
}
