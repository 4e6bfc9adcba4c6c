package repository

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow
import se.valreria.business.repository.model.SellerInfo

/**
 * Members declared var can be assigned by callers; members declared val are read-only through this
 * interface.
 */
interface AppPreferences {
    var userId: String?
    var authToken: String?
    var sellerId: String?
    var swishNumber: String?
    var setupLevel: String?
    var deviceId: String?
    var pushToken: String?
    val region: String?
    val language: String
    val deviceName: String?
    val organizationNumber: String?
    val organizationName: String?
    val appVersion: String?
    val installationId: String?

    var sharedDevice: Boolean
    var sellerMode: Boolean
    var notificationsEnabled: Boolean
    var appLocked: Boolean
    var onboardingDone: Boolean
    var biometricsEnabled: Boolean
    var termsAccepted: Boolean
    var soundEnabled: Boolean
    var tutorialShown: Boolean
    var analyticsEnabled: Boolean
    var loggedIn: Boolean
    val pushEnabled: Boolean
    val smsEnabled: Boolean
    val marketingOptIn: Boolean
    val debugMode: Boolean

    var sellerCount: Int
    var cartSize: Int
    var failedAttempts: Int

    var lastActiveTime: Long
    var dismissedMessageIds: Set<String>

    val languageFlow: Flow<String>

    /**
     * The return may be null, and so may each emitted value. The Flow variant below always returns
     * a stream.
     */
    fun observeSellerInfo(): LiveData<SellerInfo?>?
    fun observeSellerInfoFlow(): Flow<SellerInfo?>

    fun observeOnboardingDone(): Flow<Boolean>
    fun observeSwishNumbers(): Flow<List<String>>
}
