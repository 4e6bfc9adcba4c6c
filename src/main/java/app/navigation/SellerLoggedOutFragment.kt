/*
 * Shows why a seller was logged out, based on a MainViewModel.LoginState passed in the fragment
 * arguments. Both the close button and back press go to retryLogin. onViewCreated requires the
 * argument to be present and to be one of the two shift states; anything else throws. retryLogin
 * needs a MainActivity host and starts logoutSellerContinuation on that activity's view model.
 */
package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.di.logoutSellerContinuation
import app.ui2.addBackPressedAction
import app.ui2.launchCoroutine
import com.melsanor.apputils.appcompat.ui.fragmentViewProperty
import se.valreria.business.MainActivity
import se.valreria.business.MainViewModel
import se.valreria.business.R
import app.main.databinding.InvalidSessionBinding

/**
 * Fragment shown when the seller account is logged out in order to assist user in what to do
 */
class SellerLoggedOutFragment : Fragment() {
  private val binding by fragmentViewProperty(InvalidSessionBinding::bind)

  companion object {
    // Key under which the caller must put a serializable LoginState.
    private const val LOGGEDIN_STATE_ARGUMENT = "loggedin.state"
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return InvalidSessionBinding.bind(inflater.inflate(
        R.layout.invalid_session,
        null,
        false)
    ).rootView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // filterIsInstance drops a null or non-LoginState value, so a missing or wrong-typed argument
    // reaches checkNotNull(null), which always throws IllegalStateException with this message.
    val loginState = sequenceOf(
        arguments?.getSerializable(LOGGEDIN_STATE_ARGUMENT)
    ).filterIsInstance<MainViewModel.LoginState>().firstOrNull()
        ?: checkNotNull(null) { "Missing argument for logged out reason" }

    when (loginState) {
      MainViewModel.LoginState.SELLER_LOGGED_OUT_SHIFT_EXPIRED -> {
        binding.loggedOutTitle.setText(R.string.SELLER_CHECK_IN_EXPIRED_SHIFT_TITLE)
        binding.loggedOutDescription.setText(R.string.shift_expired_description)
      }
      MainViewModel.LoginState.SELLER_LOGGED_OUT_SHIFT_REMOVED -> {
        binding.loggedOutTitle.setText(R.string.ALERT_ERROR_SHIFT_DELETED_TITLE)
        binding.loggedOutDescription.setText(R.string.ALERT_ERROR_SHIFT_DELETED_MESSAGE)
      }
      else -> {
        error("Unsupported state: $loginState")
      }
    }

    binding.closeButton.setOnClickListener { retryLogin() }

    addBackPressedAction {
      retryLogin()
    }
  }

  /**
   * Reads the view model from the host activity rather than through a delegate, and throws
   * IllegalStateException when the host is not a MainActivity.
   */
  fun retryLogin() {
    (activity as? MainActivity)?.let { activity ->
      activity.viewModel.let { model ->
        model.launchCoroutine { logoutSellerContinuation(model) }
      }
    } ?: error("Parent activity must be ${MainActivity::class.java.simpleName}")
  }
}
