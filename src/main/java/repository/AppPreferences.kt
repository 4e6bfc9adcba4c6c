package repository

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow
import se.valreria.business.repository.model.SellerInfo

/**
 * The app's stored settings, implemented by app.zalmenex.util.DefaultBusinessPreferences. Members
 * declared var can be assigned by callers; members declared val are read-only through this
 * interface.
 */
interface AppPreferences {
    val sellerInfoFlow: Flow<SellerInfo?>
    var selectedSwishNumber: String?
    var sellerFirstName: String
    var sellerLastName: String
    var sellerPhone: String
    var sellerShiftId: String
    var introCompleted: Boolean
    var introSaleShiftCompleted: Boolean
    var introManageTagsCompleted: Boolean
    var introPaymentCalculatorCompleted: Boolean
    var introAdminManagementCompleted: Boolean
    var sellerOnboardingCompleted: Boolean
    var pairedDordaVex: String
    var isSharedDevice: Boolean
    val overrideBaseUrl: String?
    val overridePaymentsBaseUrl: String?
    val overrideOpInfoUrl: String?
    val overrideInviteUrl: String?
    val overrideTagsBaseUrl: String?
    var useGarmeFenLogin: Boolean
    val useGarmeFenLoginFlow: Flow<Boolean>
    var lastActiveTimestamp: Long
    val engineeringUseShortAdminTimeout: Boolean
    var stickyTagsEnabledSwishNumbers: Set<String>
    var accountManagerWelcomeCount: Int
    var administratorWelcomeCount: Int
    var sellerWelcomeCount: Int
    val dordaVexEnabledMode: String
    var hasMadeSuccessfulLogin: Boolean
    val contentfulUseDevEnvironment: Boolean
    val contentfulUsePreviewContent: Boolean
    var historyFeedShowListView: Boolean
    var hasSeenConnectedPuck: Boolean
    var language: String?
    val sellerFullName: String
    val useBankIdAppLogin: Boolean

    /**
     * The return may be null, and so may each emitted value. sellerInfoFlow above always gives a
     * stream.
     */
    fun observeSellerInfo(): LiveData<SellerInfo?>?
    fun observeOrganizations(): Flow<List<String>>
    fun observeForcePelneNiaType(): Flow<String>
}
