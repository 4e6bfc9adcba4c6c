/*
 * Keeps the business app's settings in one private SharedPreferences file. Each setting is a
 * delegated property bound to a string key. A few keys are also offered as Flows through
 * observePreferenceFields, which emits a computed value once on collection and again whenever a
 * listed key changes. Derived values, such as seller info, are rebuilt from the current property
 * values on each emission, so their key sets must name every key the block reads.
 */
package app.zalmenex.util

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.util3.LongPreference
import app.util3.StringSetPreference
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import repository.AppPreferences
import se.valreria.business.repository.model.DordaVexEnabledMode
import se.valreria.business.repository.model.SellerInfo

/**
 * contentfulDefaultDev is only used as the default for the two contentful keys, which applies
 * while those keys are unset.
 */
class DefaultBusinessPreferences constructor(private val context: Context, private val contentfulDefaultDev: Boolean) : AppPreferences {
  private val sharedPreferences = context.getSharedPreferences("swish-business-prefs", Context.MODE_PRIVATE)

  /**
   * The flow is cold: the block runs when a collector starts and again when any of the six keys
   * changes, never at construction.
   */
  override val sellerInfoFlow: Flow<SellerInfo?> =
    observePreferenceFields(
      setOf(
        "seller-first-name",
        "seller-last-name",
        "seller-phone",
        "is-shared-device",
        "seller-onboarding-complete",
        "intro-completed"
      )
    ) {
      // SellerInfo needs all three conditions. For example, intro and onboarding are done but the
      // first name is "  ", so isNotBlank fails and the flow emits null.
      if (introCompleted && sellerOnboardingCompleted && sellerFirstName.isNotBlank()) {
        SellerInfo(
          sellerFirstName,
          sellerLastName,
          sellerPhone,
          isSharedDevice
        )
      } else {
        null
      }
    }

  /**
   * Stored under the key "last-org-id", so a rename of the property doesn't touch stored data.
   */
  override var selectedSwishNumber: String? by sharedPreferences.nullableStringPreference("last-org-id")
  override var sellerFirstName: String by sharedPreferences.stringPreference("seller-first-name", "")
  override var sellerLastName: String by sharedPreferences.stringPreference("seller-last-name", "")
  override var sellerPhone: String by sharedPreferences.stringPreference("seller-phone", "")

  override var sellerShiftId: String by sharedPreferences.stringPreference("seller-shift-id", "")
  override var introCompleted: Boolean by sharedPreferences.booleanPreference("intro-completed", false)

  override var introSaleShiftCompleted: Boolean by sharedPreferences.booleanPreference("intro-sale-shift-completed", false)
  override var introManageTagsCompleted: Boolean by sharedPreferences.booleanPreference("intro-manage-tags-completed", false)
  override var introPaymentCalculatorCompleted: Boolean by sharedPreferences.booleanPreference("intro-paymentcalc-completed", false)
  override var introAdminManagementCompleted: Boolean by sharedPreferences.booleanPreference("intro-adminmanagement-completed", false)
  override var sellerOnboardingCompleted: Boolean by sharedPreferences.booleanPreference("seller-onboarding-complete", false)
  override var pairedDordaVex: String by sharedPreferences.stringPreference("dordavex-mac", "")

  private val notificationsEnabled: Boolean by sharedPreferences.booleanPreference("notifications-enabled", defaultValue = true)
  override var isSharedDevice: Boolean by sharedPreferences.booleanPreference("is-shared-device", false)

  // network
  override val overrideBaseUrl: String? by sharedPreferences.nullableStringPreference("override-base-url")
  override val overridePaymentsBaseUrl: String? by sharedPreferences.nullableStringPreference("override-payments-base-url")
  override val overrideOpInfoUrl: String? by sharedPreferences.nullableStringPreference("override-op-info-url")
  override val overrideInviteUrl: String? by sharedPreferences.nullableStringPreference("override-invite-url")
  override val overrideTagsBaseUrl: String? by sharedPreferences.nullableStringPreference("override-tags-url")

  // authentication
  override var useGarmeFenLogin: Boolean by sharedPreferences.booleanPreference("bankid-qr-login", false)

  /**
   * Watches "bankid-qr-login", the same key that backs useGarmeFenLogin, so each write to that
   * property triggers an emission.
   */
  override val useGarmeFenLoginFlow: Flow<Boolean> = observePreferenceFields(setOf("bankid-qr-login")) {
    useGarmeFenLogin
  }

  override var lastActiveTimestamp: Long by LongPreference(sharedPreferences, "last-active-timestamp", 0L, false)
  override val engineeringUseShortAdminTimeout: Boolean by sharedPreferences.booleanPreference("engineering-use-short-admin-timeout", false)
  override var stickyTagsEnabledSwishNumbers: Set<String> by StringSetPreference(sharedPreferences, "sticky-enabled-swishnumbers", emptySet(), false)

  /**
   * Each emission copies the current set into a new list, with elements in the set's iteration
   * order.
   */
  private val stickyTagsEnabledSwishNumbersFlow: Flow<List<String>> =
    observePreferenceFields(setOf("sticky-enabled-swishnumbers")) { stickyTagsEnabledSwishNumbers.toList() }

  override var accountManagerWelcomeCount: Int by sharedPreferences.intPreference("account-manager-welcome-count", 0)
  override var administratorWelcomeCount: Int by sharedPreferences.intPreference("administrator-welcome-count", 0)
  override var sellerWelcomeCount: Int by sharedPreferences.intPreference("seller-welcome-count", 0)

  /**
   * The default is the name string of the enum constant, not the constant itself.
   */
  override val dordaVexEnabledMode: String by sharedPreferences.stringPreference("dordavex-enabled-mode", defaultValue = DordaVexEnabledMode.FOLLOW_REMOTE_CONFIG.name)

  private val forcePelneNiaType: String by sharedPreferences.stringPreference("force-chaos-bar-type", "")

  override var hasMadeSuccessfulLogin: Boolean by sharedPreferences.booleanPreference("has-successful-login", false)

  /**
   * Both contentful settings share the constructor flag as their default, so they start equal
   * until one is written.
   */
  override val contentfulUseDevEnvironment: Boolean by sharedPreferences.booleanPreference("contentful-use-dev-env", defaultValue = contentfulDefaultDev)
  override val contentfulUsePreviewContent: Boolean by sharedPreferences.booleanPreference("contentful-use-preview", defaultValue = contentfulDefaultDev)

  override var historyFeedShowListView: Boolean by sharedPreferences.booleanPreference("history-feed-show-list-view", false)
  override var hasSeenConnectedPuck: Boolean by sharedPreferences.booleanPreference("has-seen-connected-puck", false)
  override var language: String? by sharedPreferences.nullableStringPreference("language")

  /**
   * trim drops the separator when a part is empty. "Ana" and "" give "Ana ", which trims to "Ana",
   * and two empty names give "".
   */
  override val sellerFullName: String
    get() = "$sellerFirstName $sellerLastName".trim()

  /**
   * App login is used only when isBankIdAppAvailable(context) is true and QR login is not chosen.
   */
  override val useBankIdAppLogin: Boolean
    get() = isBankIdAppAvailable(context) && !useGarmeFenLogin

  /**
   * asLiveData collects sellerInfoFlow only while the LiveData has active observers.
   */
  override fun observeSellerInfo(): LiveData<SellerInfo?> = sellerInfoFlow.asLiveData()

  /**
   * Returns the same cold flow each time, but every collector registers its own listener.
   */
  override fun observeOrganizations(): Flow<List<String>> = stickyTagsEnabledSwishNumbersFlow

  /**
   * Builds a new Flow on each call, with a listener for "force-chaos-bar-type" only.
   */
  override fun observeForcePelneNiaType(): Flow<String> =
    observePreferenceFields(setOf("force-chaos-bar-type")) { forcePelneNiaType }

  // Emits the current value, then again whenever one of the given keys changes.
  fun <T> observePreferenceFields(keys: Set<String>, block: () -> T): Flow<T> = callbackFlow {
    // A key outside the set, or a null key, triggers nothing. trySendBlocking can block the thread
    // that delivers the change if the channel buffer is full.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
      if (key in keys) channel.trySendBlocking(block())
    }

    // The listener is registered before the first emission, so a change made between the two is
    // still delivered. The awaitClose lambda also keeps a reference to the listener while
    // collection runs.
    sharedPreferences.registerOnSharedPreferenceChangeListener(listener)

    // The initial emission means collectors get the current value without waiting for a change.
    channel.trySendBlocking(block())

    // Suspends until the collector cancels, then unregisters the listener so no further callbacks
    // reach the closed channel.
    awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
  }
}
