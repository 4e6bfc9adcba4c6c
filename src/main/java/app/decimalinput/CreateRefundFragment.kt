/*
 * Shows a full-screen dialog where the user enters a refund amount for a Payment passed in the
 * arguments, and checks that amount against what is still refundable. Views are looked up by hand
 * in onCreateView and wrapped in a binding; every later method reaches them through that binding.
 * Each text change writes refundableAmount and amountError into the view model. Collecting the
 * view model's state then switches the form, spinner, e-ID overlay and success panel between each
 * other. onCreate must assign viewModelFactory before viewModel is first read, and
 * refundAmountText is shared with the error message and the click listeners.
 */
package app.decimalinput

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.ViewFactory
import app.zalmenex.util.formatWithSpaces
import app.animation.showAnimated
import bankid.databinding.BankIdOverlayBinding
import refunds.create.ui.RefundCreateBinding
import app.decimalinput.CreateRefundViewModel.UiState
import app.scrolling.attach
import databinding.ToolbarBinding
import app.ui2.addTextChangedCallback
import app.ui2.applyCompactInsets
import app.ui2.closeKeyboard
import app.ui2.collectFlow
import app.ui2.openBankIdApp
import app.ui2.openKeyboard
import app.ui2.emphasize
import app.ui2.applyScrollInsets
import app.ui2.setBackNavigationIcon
import app.ui2.setErrorFromResource
import app.ui2.setImmersiveLayout
import app.ui2.showDialog
import app.ui2.showErrorDialog
import com.airbnb.lottie.LottieAnimationView
import com.melsanor.apputils.appcompat.ui.UiUtils
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.refunds.create.AmountSuffixEditText
import ui.action.ActionClickListener
import se.valreria.business.repository.model.Payment
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * The binding is stored by ViewBindingHolderImpl, so binding can be read only after initBinding
 * has run in onCreateView.
 */
internal class CreateRefundFragment : DialogFragment(), ViewFactory<RefundCreateBinding> by ViewBindingHolderImpl() {

  @Inject
  lateinit var viewModelFactory: CreateRefundViewModel.Factory

  /**
   * Built lazily on first access. That access throws if viewModelFactory has not been set yet, and
   * the lambda throws IllegalStateException when the arguments carry no payment under KEY_PAYMENT.
   */
  val viewModel: CreateRefundViewModel by viewModels {
    val factory = viewModelFactory
    val payment =
      arguments?.getParcelable<Payment>(KEY_PAYMENT) ?: error("No payment supplied")
    CreateRefundViewModelFactoryImpl(factory, payment)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Assigned here, before any lifecycle method reads viewModel, so the lazy factory lambda finds
    // it set.
    viewModelFactory = RefundComponents.viewModelFactory(this)
    // DialogFragment applies the style only if it is set before the dialog is created, so it
    // belongs in onCreate.
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.dialog_create_refund, null, false)
    // id of the view being looked up, reported when it is missing
    var id = R.id.amountInput
    // id is updated before each lookup, so a null result leaves the block with id naming the
    // missing view. For example, if loading is absent, the exception names R.id.loading. A view of
    // the wrong type throws ClassCastException at its cast instead.
    run {
      val amountInput = UiUtils.findViewInChildren(view, id) as AmountSuffixEditText? ?: return@run
      id = R.id.amountInputLayout
      val amountInputLayout = UiUtils.findViewInChildren(view, id) as TextInputLayout? ?: return@run
      id = R.id.bankIdOtherDeviceOverlay
      val bankIdOtherDeviceOverlay = UiUtils.findViewInChildren(view, id) ?: return@run
      val bankIdOverlayBinding = BankIdOverlayBinding.bind(bankIdOtherDeviceOverlay)
      id = R.id.btn10pct
      val btn10pct = UiUtils.findViewInChildren(view, id) as MaterialButton? ?: return@run
      id = R.id.btn25pct
      val btn25pct = UiUtils.findViewInChildren(view, id) as MaterialButton? ?: return@run
      id = R.id.btn50pct
      val btn50pct = UiUtils.findViewInChildren(view, id) as MaterialButton? ?: return@run
      id = R.id.contentScrollView
      val contentScrollView = UiUtils.findViewInChildren(view, id) as NestedScrollView? ?: return@run
      id = R.id.createRefundButton
      val createRefundButton = UiUtils.findViewInChildren(view, id) as SwishCtaButton? ?: return@run
      id = R.id.dismissDialogOverlay
      val dismissDialogOverlay = UiUtils.findViewInChildren(view, id) ?: return@run
      id = R.id.form
      val form = UiUtils.findViewInChildren(view, id) as MaterialCardView? ?: return@run
      id = R.id.inputLabel
      val inputLabel = UiUtils.findViewInChildren(view, id) as TextView? ?: return@run
      id = R.id.loading
      val loading = UiUtils.findViewInChildren(view, id) as ContentLoadingProgressBar? ?: return@run
      id = R.id.loading_message
      val loadingMessage = UiUtils.findViewInChildren(view, id) as TextView? ?: return@run
      id = R.id.message
      val message = UiUtils.findViewInChildren(view, id) as TextView? ?: return@run
      id = R.id.receiverAmount
      val receiverAmount = UiUtils.findViewInChildren(view, id) as TextView? ?: return@run
      id = R.id.success
      val success = UiUtils.findViewInChildren(view, id) as LinearLayout? ?: return@run
      id = R.id.successImage
      val successImage = UiUtils.findViewInChildren(view, id) as LottieAnimationView? ?: return@run
      id = R.id.successMessage
      val successMessage = UiUtils.findViewInChildren(view, id) as TextView? ?: return@run
      id = R.id.toolbar
      val toolbar = UiUtils.findViewInChildren(view, id) ?: return@run
      val toolbarBinding = ToolbarBinding.bind(toolbar)
      return initBinding(
        RefundCreateBinding(
          view as ConstraintLayout,
          amountInput,
          amountInputLayout,
          bankIdOverlayBinding,
          btn10pct,
          btn25pct,
          btn50pct,
          contentScrollView,
          createRefundButton,
          dismissDialogOverlay,
          form,
          inputLabel,
          loading,
          loadingMessage,
          message,
          receiverAmount,
          success,
          successImage,
          successMessage,
          toolbarBinding
        ),
        this
      )
    }
    // Reached only when some lookup returned null; the return inside the block skips this
    // otherwise.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Resize mode shrinks the window for the keyboard, so the amount field and button stay
    // reachable.
    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    applyCompactInsets(view)
    binding.contentScrollView.setup()
    (binding.toolbar.toolbar as Toolbar).setup()

    binding.loading.hide()

    // The button stays hidden until the Initial state calls setFormState(true).
    binding.createRefundButton.run {
      isVisible = false
      setOnClickListener {
        if (!binding.form.isVisible) {
          // dismiss when success UI has been shown
          dismiss()
        } else {
          binding.amountInput.closeKeyboard()
          // Sends the refund, or with an amount error highlights the amount (ui.action case 6).
          ActionClickListener(this@CreateRefundFragment, binding, 6).onClick(it)
        }
      }
    }

    // Payment amounts are in cents, so the remainder becomes currency units. For example, an
    // amount of 15000 with 5000 refunded gives 100.0.
    val maxRefundAmount = (viewModel.originalPayment.amount - viewModel.originalPayment.totalRefundedAmount) / 100f

    // The presets put their share of the refundable amount in the field, cursor at its end.
    binding.btn10pct.setOnClickListener(AmountPresetClickListener(binding, maxRefundAmount, this, 0))

    // The quarter button has its own listener class, while the other two presets share one and
    // differ only in the last argument.
    binding.btn25pct.setOnClickListener(AmountQuarterClickListener(binding, maxRefundAmount, this))

    binding.btn50pct.setOnClickListener(AmountPresetClickListener(binding, maxRefundAmount, this, 1))

    // Assigning the array replaces any filters the layout set on the field.
    binding.amountInput.filters = arrayOf(DecimalInputFilter)
    // Blank text counts as "0.0" and so gives TOO_LOW. Text that does not parse leaves
    // refundableAmount and amountError as they were, and the old error is shown again. TOO_HIGH is
    // checked first: with nothing left to refund, "0.5" gives 50 cents, which is above 0, so the
    // result is TOO_HIGH rather than TOO_LOW.
    binding.amountInput.addTextChangedCallback { s ->
      viewModel.run {
        (s.ifBlank { "0.0" }).toFloatOrNull()?.let { floatValue ->
          val amountInCents = (100 * floatValue).roundToInt()
          refundableAmount = amountInCents
          amountError = when {
            amountInCents > originalPayment.amount - originalPayment.totalRefundedAmount -> AmountError.TOO_HIGH
            floatValue < 1f -> AmountError.TOO_LOW
            else -> null
          }
        }
      }
      when (viewModel.amountError) {
        // refundAmountText holds the prefilled full remainder, so the message quotes the maximum,
        // not what was typed.
        AmountError.TOO_HIGH -> binding.amountInputLayout.error = getString(R.string.create_refund_error_amount_too_high, refundAmountText.formatWithSpaces())
        AmountError.TOO_LOW -> binding.amountInputLayout.setErrorFromResource(R.string.Payment_RefundAmountTooLowError)
        null -> binding.amountInputLayout.error = null
      }
    }

    binding.successImage.setAnimation(R.raw.lottie_checkmark_green)

    binding.bankIdOtherDeviceOverlay.cancelButton.setOnClickListener(com.melsanor.apputils.appcompat.ui.ActionClickListener(this, 21))

    // Inside run, amount, totalRefundedAmount and message resolve against the payment, not the
    // fragment.
    viewModel.originalPayment.run {
      binding.receiverAmount.text = viewModel.title
      binding.message.text = message
      binding.message.isVisible = message.isNotBlank()

      val prefillAmount = (amount - totalRefundedAmount) / 100f
      // The field starts at the full remainder, because the factor is 1.0. For example, 100.0
      // formats as "100".
      refundAmountText = formatRefundAmount(prefillAmount, 1.0f)
      binding.amountInput.setText(refundAmountText)

      // Selecting all the text lets the first keystroke replace the prefilled amount.
      binding.amountInput.setSelection(0, binding.amountInput.text?.length ?: 0)
    }

    collectFlow(viewModel.state) { state ->
      when (state) {
        UiState.Initial -> setFormState(visible = true)
        UiState.Loading -> {
          setFormState(visible = false)
          setLoadingState(true)
        }
        is UiState.BankIdAwaiting -> {
          // With the flag set, the e-ID app is opened on this device with the token; otherwise the
          // view model is asked to check the authentication.
          val (autoStartToken, autoStartFlag) = state
          if (autoStartFlag) {
            openBankIdApp(autoStartToken)
          } else {
            viewModel.checkBankIdAuth()
          }
        }
        is UiState.Ready -> {
          // When Ready is not loading, the spinner hides and the other-device overlay shows.
          val (isLoading) = state
          if (isLoading) {
            setLoadingState(true)
            setBankIdOtherDeviceVisible(false)
          } else {
            setLoadingState(false)
            setBankIdOtherDeviceVisible(true)
          }
        }
        is UiState.Success -> {
          setBankIdOtherDeviceVisible(false)
          val (successData) = state

          // Animates the visibility changes made below in a single transition.
          TransitionManager.beginDelayedTransition(binding.root, null)

          binding.loading.isVisible = false
          binding.loadingMessage.isVisible = false
          val formattedAmount = NumberFormatter.formatAmount(
            successData.amountInCents,
            successData.currency,
            false
          )
          binding.successMessage.text = SpannableStringBuilder(
            getString(
              R.string.create_refund_success_message,
              formattedAmount,
              successData.receiverName
            )
          ).apply {
            // Both the amount and the receiver name are emphasized inside the formatted message.
            emphasize(requireContext(), formattedAmount)
            emphasize(requireContext(), successData.receiverName)
          }
          binding.success.isVisible = true

          // Closing hands the refund's reference to the payment details (amountChangeListener).
          val closeDialog = ShowSuccessDismissAction(this, successData)

          binding.dismissDialogOverlay.isVisible = true
          binding.dismissDialogOverlay.setOnClickListener {
            closeDialog()
          }

          // Closes the dialog after two seconds unless a tap closes it first; lifecycleScope
          // cancels this timer if the fragment is destroyed.
          lifecycleScope.launch {
            delay(2000)
            closeDialog()
          }
        }
        is UiState.Failure -> {
          setLoadingState(false)
          setBankIdOtherDeviceVisible(false)
          // Closing the error dialog also closes this dialog.
          showErrorDialog(error = state.throwable) { dismiss() }
        }
        UiState.Cancelled -> {
          setBankIdOtherDeviceVisible(false)
          setLoadingState(false)
          showDialog(R.string.REFUND_BANK_ID_CANCELED_TITLE, R.string.REFUND_BANK_ID_CANCELED_MESSAGE) {
            dismiss()
          }
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()

    setImmersiveLayout()

    // Reads only the first state on each resume. When returning from the e-ID app in an awaiting
    // or ready state, this triggers a fresh authentication check.
    collectFlow(viewModel.state.take(1)) { state ->
      when (state) {
        is UiState.BankIdAwaiting, is UiState.Ready -> {
          viewModel.checkBankIdAuth()
        }
        else -> {}
      }
    }

    // Posting waits until the field is attached, so the keyboard request is not lost.
    binding.amountInput.post { binding.amountInput.openKeyboard() }
  }

  /**
   * The toolbar hides while loading, so its back button cannot dismiss the dialog mid-request.
   */
  private fun setLoadingState(isLoading: Boolean) {
    binding.loading.isVisible = isLoading
    binding.loadingMessage.isVisible = isLoading
    (binding.toolbar.toolbar as Toolbar).isVisible = !isLoading
  }

  /**
   * The loading and e-ID states as ActionClickListener 21 (cancel of the e-ID on another device)
   * leaves them: the spinner and the other-device overlay hide with isLoading false.
   */
  fun setLoading(isLoading: Boolean) {
    setLoadingState(isLoading)
    setBankIdOtherDeviceVisible(isLoading)
  }

  private fun setFormState(visible: Boolean) {
    // Hiding also clears the spinner, so the loading state has to turn it back on afterwards, as
    // Loading does.
    if (visible) binding.form.showAnimated() else binding.loading.isVisible = false
    binding.form.isVisible = visible
    binding.createRefundButton.isVisible = visible
  }

  private fun setBankIdOtherDeviceVisible(visible: Boolean) {
    binding.bankIdOtherDeviceOverlay.bankIdOtherDeviceContainer.isVisible = visible
  }

  /**
   * The navigation icon dismisses the dialog, just like the cancel paths.
   */
  private fun Toolbar.setup() {
    applyScrollInsets(this)
    title = getString(R.string.PAYMENT_DETAIL_CREATE_REFUND_BUTTON)
    setBackNavigationIcon(this)
    setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_secondary))
    setNavigationOnClickListener { dismiss() }
  }

  private fun NestedScrollView.setup() {
    applyScrollInsets(this)
    // Links the scroll position to the toolbar.
    attach(binding.toolbar.toolbar as Toolbar)
  }

  companion object {
    private const val KEY_PAYMENT = "key-payment"

    fun newInstance(
      payment: Payment
    ) =
      CreateRefundFragment().apply {
        // Read back by the lazy viewModel initializer under the same key.
        arguments = bundleOf(KEY_PAYMENT to payment)
      }

    // Read by the merged listeners (R8's class-init checks).
    const val classInit = 0
    const val ZERO_VALUE = 0

    @JvmStatic
    fun formatRefundAmount(refundableAmount: Float, factor: Float): String {
      return String.format(Locale.US, "%.2f", refundableAmount * factor).replace(".00", "")
        .replace(",00", "")
    }
  }

  var amountChangeListener: ((String) -> Unit)? = null

  /** Hides the content by closing the dialog; without animation the window closes at once (ShowSuccessDismissAction). */
  fun setContentVisible(visible: Boolean, animated: Boolean) {
    // Only hiding is handled; visible true does nothing.
    if (visible) return
    if (!animated) dialog?.window?.setWindowAnimations(0)
    dismiss()
  }

  /**
   * Set in onViewCreated to the formatted remainder, and read by the too-high error message.
   */
  var refundAmountText: String = ""
}
