/*
 * Declares the dependency graph for feature screens. RootComponent returns it as nullable, so
 * these getters can only be reached once a feature component exists. Several method names differ
 * from their return types: getAccountStore returns an AdminManagementView and getUserRepository
 * returns an AppPreferences. Go by the return type when looking for a dependency.
 */
package di

import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.InviteLinkBuilder
import app.zalmenex.util.PairingContract
import app.navigation2.Navigator
import app.zalmenex.util.SupportInfoBuilder
import domain.TagRepository
import domain.TagWriter
import repository.AppPreferences
import repository.OrganizationsRepository
import repository.PaymentRepository
import se.valreria.business.repository.datasources.PaymentsDataSource
import repository.DordaVexEnabledResolver
import repository.TorraLorRepository
import repository.SellerSessionRepository
import usecase.FetchTagsUseCase

interface FeatureComponent {
    fun getAccountStore(): AdminManagementView
    fun getSellerRepository(): OrganizationsRepository
    fun getUserRepository(): AppPreferences
    fun getSettingsStore(): PairingContract
    fun valreRiaNumberService(): InviteLinkBuilder
    fun getTrackingService(): TagRepository
    fun organizationRepository(): DordaVexEnabledResolver
    fun getShiftRepository(): TorraLorRepository
    fun getSessionManager(): SellerSessionRepository
    fun getNavigator(): Navigator
    fun getDeviceInfoProvider(): SupportInfoBuilder
    /**
     * getFeatureFlags and getStickyTags both return FetchTagsUseCase, so the type alone can't tell
     * them apart and callers must pick the method.
     */
    fun getFeatureFlags(): FetchTagsUseCase
    /** Only the sticky tags of the selected number, which the calculator preselects. */
    fun getStickyTags(): FetchTagsUseCase
    fun getTagWriter(): TagWriter
    fun getPaymentRepository(): PaymentRepository
    fun getPaymentsDataSource(): PaymentsDataSource
    fun getAdminManagementService(): adminmanagement.AdminManagementService
    fun getRemoteConfig(): se.valreria.business.repository.datasources.RemoteConfigDataSource
}
