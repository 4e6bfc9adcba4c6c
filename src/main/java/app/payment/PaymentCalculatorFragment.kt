package app.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.amount.AmountInput
import app.livedata.event.EventObserver
import app.navigation2.Navigator
import app.ui2.collectFlow
import app.ui2.getAppComponent
import app.ui2.getSessionComponent
import app.ui2.observe
import di.RootComponent
import di.ViewModelFactory
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The payment calculator (the main screen's charge page): an amount expression typed on the keypad,
 * up to three tags, and the QR code for the payer (PaymentQrSheet). The puck status button sits on
 * top.
 */
class PaymentCalculatorFragment : DialogFragment() {

    /** The calculated amount as shown, kept for the QR sheet. */
    data class CalculationState(val resultText: String = "")

    lateinit var binding: PaymentCalculatorBinding
    lateinit var tagChooserBinding: TagChooserBinding
    lateinit var navigator: Navigator

    var calculationState = CalculationState()

    private val selectedTagsAdapter = TagAdapter { tag -> calculatorViewModel.toggleTag(tag) }

    val calculatorViewModel: PayCalculatorViewModel by viewModels {
        val app = getAppComponent()
        val session = getSessionComponent()
        ViewModelFactory(mapOf<Class<out ViewModel>, Provider<ViewModel>>(PayCalculatorViewModel::class.java to Provider {
            PayCalculatorViewModel(
                AmountInput(),
                session.getSessionManager(),
                session.getNavigator(),
                app.getPreferences(),
                session.getTrackingService(),
                session.getStickyTags(),
                app.getAdminManagementView()
            )
        }))
    }

    fun getSelectedTagsAdapter(): TagAdapter = selectedTagsAdapter

    /** The name the keypad's listeners (ui.action.ActionClickListener) give the view model. */
    val viewModel: PayCalculatorViewModel get() = calculatorViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentCalculatorBinding.inflate(inflater)
        tagChooserBinding = TagChooserBinding.bind(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a session (just logged out) the activity is leaving; there is nothing to show.
        val session = (requireActivity().application as RootComponent).getFeatureComponent() ?: return
        navigator = session.getNavigator()
        binding.selectedTags.adapter = selectedTagsAdapter

        // The keypad: each key adds its character (operators carry theirs as content description),
        // through the keypad listener (ui.action case 3).
        fun keys(group: ViewGroup): List<Button> = group.children.flatMap {
            if (it is ViewGroup) keys(it).asSequence() else if (it is Button && it.tag == "key") sequenceOf(it) else emptySequence()
        }.toList()
        for (entry in keys(binding.contentLayout as ViewGroup).associateWith { (it.contentDescription ?: it.text).toString() }.entries) {
            entry.key.setOnClickListener(ui.action.ActionClickListener(this, entry, 3))
        }
        binding.btnBackspace.setOnClickListener(PaymentClickListener(this, 2))
        binding.btnClear.setOnClickListener(ActionClickListener(this, 4))
        binding.showQrButton.setOnClickListener(ActionClickListener(this, 2))
        binding.tagsButton.setOnClickListener(ActionClickListener(this, 1))
        tagChooserBinding.doneButton.setOnClickListener(ActionClickListener(this, 1))

        val resultUpdater = CalculatorResultUpdater(this)
        observe(calculatorViewModel.result) { resultUpdater(it) }
        val errorHandler = CalculatorErrorHandler(this)
        calculatorViewModel.error.observe(viewLifecycleOwner) { errorHandler(it) }
        val inputUpdater = CalculatorInputUpdater(this)
        observe(calculatorViewModel.qr) { inputUpdater(it) }
        calculatorViewModel.showQr.observe(viewLifecycleOwner, EventObserver { showQrSheet() })

        collectFlow(calculatorViewModel.tagItems) { TagsChipsCollector(this).invoke(it) }
        collectFlow(calculatorViewModel.tagSelectorVisible) { TagSelectorVisibilityCollector(this).invoke(it) }
        collectFlow(calculatorViewModel.tagRepository.isStickyTagsEnabledForSelectedNumber()) {
            // The sticky switch turns sticky tags off while they are on, else on.
            tagChooserBinding.switchItem.setOnClickListener(PaymentClickListener(this, if (it) 1 else 3))
            TagsCheckedCollector(this).invoke(it)
        }
        collectFlow(calculatorViewModel.stickyTags) { selectedTagsAdapter.submitList(it) }
        collectFlow(session.getSettingsStore().items) { DordaVexStatusCollector(this).invoke(it) }
    }

    /**
     * Shows or hides the "no tags" text of the tag chooser; sellers cannot create tags, so for them
     * the tags button is hidden when there are none.
     */
    fun updateTagChooserVisibility(empty: Boolean, isSeller: Boolean) {
        tagChooserBinding.emptyText.isVisible = empty
        binding.tagsButton.isVisible = !(empty && isSeller)
    }

    /** Opens the QR code of the current amount (none for an empty amount), tags and number. */
    fun showQrSheet() {
        viewLifecycleOwner.lifecycleScope.launch {
            val viewModel = calculatorViewModel
            val number = viewModel.swishNumber.value
            val sheet = PaymentQrSheet()
            sheet.arguments = Bundle().apply {
                putParcelable(
                    "payload", PaymentQrSheet.PaymentPayload(
                        viewModel.qrPayload.first(),
                        number?.organization?.name ?: "",
                        number?.name ?: "",
                        calculationState.resultText,
                        viewModel.stickyTags.first()
                    )
                )
            }
            // A finished payment starts the next one from an empty calculator, with the sticky tags only.
            sheet.doneCallback = {
                viewModel.reset()
                viewModel.clearNonStickyTags()
            }
            sheet.show(childFragmentManager, "PaymentQrSheet")
        }
    }

    companion object {
        // Read by ui.action.ActionClickListener (R8's class-init check).
        const val classInit = 0
    }
}
