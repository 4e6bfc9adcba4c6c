/*
 * Gives fragments shared helpers for back handling, lifecycle-bound Flow and LiveData observation,
 * error dialogs, dependency component lookup, immersive layout and outgoing intents for sharing,
 * BankID and email. Error display runs from showErrorDialog through
 * ApiErrorException.fromThrowable to showDialog, whose InfoDialog runs the wrapped action on
 * dismiss.
 */
@file:JvmName("FragmentExtensionsKt")

package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import app.livedata.event.Event
import app.livedata.event.EventObserver
import app.di.ViewModelObserver
import app.ui.common.InfoDialog
import di.AppComponent
import di.FeatureComponent
import di.RootComponent
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import se.valreria.business.R
import se.valreria.business.repository.model.Organization
import se.valreria.business.repository.util.ApiErrorException
import app.util.ViewInflater

/**
 * With the fragment as owner, the callback is removed when the fragment is destroyed; nothing is
 * registered if the fragment has no activity.
 */
fun Fragment.addBackPressedCallback(onBackPressedCallback: OnBackPressedCallback) {
    activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
}

/**
 * The callback is created enabled, so action replaces the default back behaviour while the
 * fragment is started.
 */
fun Fragment.addBackPressedAction(action: () -> Unit) {
    activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            action()
        }
    })
}

@Suppress("EXPERIMENTAL_API_USAGE")
fun <T> Fragment.collectFlow(flow: Flow<T>, block: suspend (T) -> Unit) {
    // Before a view exists the fragment's own lifecycle is used; otherwise collection is tied to
    // the view lifecycle.
    val lifecycleOwner =
        if (view == null) lifecycle else viewLifecycleOwner.lifecycle
    // Collection suspends while the lifecycle is below STARTED and is cancelled when it is
    // destroyed.
    lifecycleOwner.coroutineScope.launchWhenStarted {
        flow.collect {
            // Skips block for a value that arrives after the scope was cancelled.
            ensureActive()
            block(it)
        }
    }
}

/* Show dialog with error message */
fun Fragment.showErrorDialog(error: Throwable, action: (() -> Unit)? = null) {
    // Network errors get the no-network texts and a NetworkErrorActionWrapper; any other throwable
    // gets the generic error texts.
    when (ApiErrorException.fromThrowable(error)) {
        is ApiErrorException.NetworkError -> showDialog(
            R.string.general_no_network_title,
            R.string.general_no_network_message,
            NetworkErrorActionWrapper(action)
        )
        else -> showDialog(
            R.string.general_error_message_title,
            R.string.general_error_message,
            ErrorActionWrapper(action)
        )
    }
}

/**
 * action is handed to InfoDialog as the dismiss callback, and the only button text is OK.
 */
fun Fragment.showDialog(titleRes: Int, bodyRes: Int, action: (() -> Unit)?) {
    InfoDialog(requireContext()).showInfoDialog(
        titleRes,
        bodyRes,
        positiveText = R.string.GENERAL_ALERT_OK,
        dismissCallback = action
    )
}

/* Show dialog with generic error message */
fun Fragment.showGenericError(
    retryCallback: (() -> Unit)? = null
) = showDialog(R.string.general_error_message_title, R.string.general_error_message, ErrorActionWrapper(retryCallback))

fun Fragment.getAppComponent(): AppComponent {
    val app = requireActivity().applicationContext
    val root = app as? RootComponent
    // The as? cast turns a wrong Application type into an IllegalStateException with a readable
    // message.
    return root?.getAppComponent() ?: error("Application must be instance of ${RootComponent::class.java.simpleName}")
}

fun Fragment.getSessionComponent(): FeatureComponent {
    // Casts directly and uses !!, so a non-RootComponent application or a null feature component
    // throws here.
    return (requireActivity().applicationContext as RootComponent).getFeatureComponent()!!
}

/* Observes the events of the given LiveData with an EventObserver */
fun <T> Fragment.observeEvent(
    liveData: LiveData<Event<T>>,
    handler: (T) -> Unit
) {
    // Bound to the fragment itself rather than its view lifecycle.
    liveData.observe(this, EventObserver(handler))
}

fun <T : Any> Fragment.observe(liveData: LiveData<out T?>, handler: (T) -> Unit) {
    // viewLifecycleOwner throws if this is called before the view is created or after it is
    // destroyed.
    // Null values are dropped and never reach the handler (ViewModelObserver case 1).
    liveData.observe(viewLifecycleOwner, ViewModelObserver(handler, 1))
}

/**
 * Lets the content extend behind the system bars while keeping a stable
 * layout, then requests the window insets again.
 **/
fun Fragment.setImmersiveLayout() {
    // A DialogFragment draws in its dialog's window, so that window's decor view gets the flags;
    // other fragments use their root view, and a null view does nothing.
    val decorView = when (this) {
        is DialogFragment -> this.dialog?.window?.decorView
        else -> view
    }
    decorView?.let {
        // OR-ing keeps any flags already set on the view.
        it.systemUiVisibility = it.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        ViewCompat.requestApplyInsets(it)
    }
}

fun Fragment.shareInviteByEmail(email: String?, organization: Organization) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    // EXTRA_EMAIL takes a String array; a null email gives an array holding null.
    shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailtitle_admin_sharedinvite))
    shareIntent.putExtra(
        Intent.EXTRA_TEXT,
        getString(R.string.body_message_sendinvite_adminmanagement, organization.name)
    )
    shareIntent.type = "text/plain"
    // A chooser with no title lets the user pick the sending app.
    startActivity(Intent.createChooser(shareIntent, null))
}

fun Fragment.openBankIdApp(autoStartToken: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    // The token is placed in a bankid URI by buildBankIdUri and opened with ACTION_VIEW.
    intent.data = autoStartToken.buildBankIdUri()
    startActivity(intent)
}

fun Context.sendEmail(address: String?, subject: String?, body: String) {
    // Each part is percent-encoded so spaces, ampersands or question marks cannot break the mailto
    // query.
    var mailUri = "mailto:" + Uri.encode(address)
    mailUri += "?subject=" + Uri.encode(subject)
    mailUri += "&body=" + Uri.encode(body)
    val email = Intent(
        Intent.ACTION_SENDTO,
        Uri.parse(mailUri)
    )
    ViewInflater.startActivity(this, email)
}
