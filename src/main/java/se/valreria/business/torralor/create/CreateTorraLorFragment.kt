/*
 * Builds and drives a form for creating a TorraLor: a name, start and end dates and times, and a
 * choice of Swish number, with loading and error display and navigation once the save succeeds.
 * onCreate must run first, because it builds the view model factory and the tracker from the
 * session component. onCreateView then looks up every required view and hands the resulting
 * FormScreenBinding to bindingHolder, and onViewCreated wires observers and listeners onto that
 * binding. User input reaches the view model through nameInput, the click listeners and the picker
 * callback. The view model answers through number, numbers, the four date and time values,
 * validationErrors and saveState, and each of these rewrites the matching views.
 */
package se.valreria.business.torralor.create

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import app.ui.common.BaseFragment

import com.melsanor.apputils.appcompat.ui.UiUtils
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.dayMonthFormatter
import app.zalmenex.util.hourMinuteTimeFormatter
import app.zalmenex.util.ViewFactory
import app.zalmenex.util.formatSwishNumber

import app.dataresult.AccountKind
import app.dataresult.DataResult

import app.ui2.addBackPressedAction
import app.ui2.getSessionComponent
import app.ui2.observe
import extensions.setCloseNavigationIcon
import app.ui2.setCompoundIcon
import app.ui2.setErrorFromResource

import navigation.navigate

import di.ViewModelFactory

import numbers.OrgPickerBottomSheetFragment

import app.torralor.CreateTorraLorViewModel
import app.torralor.TorraLorClickListener
import app.torralor.TorraLorDateClickListener

import app.screens.databinding.FormScreenBinding

import salesshiftinjection.DaggerCreateTorraLorComponent

import se.valreria.business.R
import se.valreria.business.common.ui.views.SelectedSwishNumberHeader
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.repository.model.SwishNumber

import app.shifts.ShiftAction

import databinding.ToolbarBinding

import views.setupToolbar

import views.setToolbarTitle

import java.util.Collections
import java.util.Objects

class CreateTorraLorFragment :
    BaseFragment(),
    ViewFactory<FormScreenBinding> {

    /**
     * Owns the FormScreenBinding passed to createView; the binding property reads it from here, so
     * views are reachable only after onCreateView has returned.
     */
    val bindingHolder = ViewBindingHolderImpl<FormScreenBinding>()
    /**
     * Assigned in onCreate and read lazily by the viewModels delegate below, so viewModel must not
     * be accessed before onCreate has run.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Comes from the session component's account store and is used only to record a successful
     * creation in the saveState observer.
     */
    lateinit var analyticsTracker : AdminManagementView
    /**
     * Created on first access, using whatever factory is in viewModelFactory at that moment.
     */
    val viewModel by viewModels<CreateTorraLorViewModel> { viewModelFactory }

    /**
     * Throws NullPointerException if getSessionComponent returns null or if getAccountStore
     * returns null, so the fragment cannot reach its view setup without both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionComponent = getSessionComponent()
        Objects.requireNonNull(sessionComponent)
        val component = DaggerCreateTorraLorComponent(sessionComponent, null)
        // This factory knows only CreateTorraLorViewModel, so asking it for any other view model
        // class will not find a provider.
        viewModelFactory = ViewModelFactory(
            Collections.singletonMap(
                CreateTorraLorViewModel::class.java,
                component.createTorraLorViewModelProvider
            )
        )
        // requireNonNull returns the store unchanged; if it is null, the given message becomes the
        // exception's message.
        analyticsTracker = Objects.requireNonNull(
            sessionComponent.getAccountStore(),
            "Cannot return null from a non-@Nullable component method"
        )
    }

    /**
     * The layout is inflated detached, and each required view is then looked up by id. If every
     * lookup succeeds, the labeled run block returns straight out of onCreateView. If a lookup
     * yields null, return@findViews leaves the block with missingViewId still naming that view,
     * and the exception below reports it. For example, if nameLayout is absent, missingViewId
     * already holds R.id.nameLayout when the jump happens. A view found with the wrong type fails
     * the cast with ClassCastException instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_create_torralor, null, false)
        // Id of the first required view that could not be found
        var missingViewId = R.id.btnCreateTorralor
        // The label lets each elvis branch exit only this block, not the whole method, so
        // execution falls through to the error report.
        run findViews@{
            val btnCreateTorralor = UiUtils.findViewInChildren(view, R.id.btnCreateTorralor) as SwishCtaButton? ?: return@findViews
            missingViewId = R.id.content
            val content = UiUtils.findViewInChildren(view, R.id.content) as ConstraintLayout? ?: return@findViews
            missingViewId = R.id.createSaleShiftHeader
            val createSaleShiftHeader = UiUtils.findViewInChildren(view, R.id.createSaleShiftHeader) as TextView? ?: return@findViews
            missingViewId = R.id.dateTimeVerticalGuideline
            val dateTimeVerticalGuideline = UiUtils.findViewInChildren(view, R.id.dateTimeVerticalGuideline) as Guideline? ?: return@findViews
            missingViewId = R.id.dividerOrg
            val dividerOrg = UiUtils.findViewInChildren(view, R.id.dividerOrg) ?: return@findViews
            missingViewId = R.id.fromTimeBottomBarrier
            val fromTimeBottomBarrier = UiUtils.findViewInChildren(view, R.id.fromTimeBottomBarrier) as Barrier? ?: return@findViews
            missingViewId = R.id.left_margin
            val leftMargin = UiUtils.findViewInChildren(view, R.id.left_margin) as Guideline? ?: return@findViews
            missingViewId = R.id.loading
            val loading = UiUtils.findViewInChildren(view, R.id.loading) as ContentLoadingProgressBar? ?: return@findViews
            missingViewId = R.id.missingOrgErrorText
            val missingOrgErrorText = UiUtils.findViewInChildren(view, R.id.missingOrgErrorText) as TextView? ?: return@findViews
            missingViewId = R.id.nameField
            val nameField = UiUtils.findViewInChildren(view, R.id.nameField) as TextInputEditText? ?: return@findViews
            missingViewId = R.id.nameLayout
            val nameLayout = UiUtils.findViewInChildren(view, R.id.nameLayout) as TextInputLayout? ?: return@findViews
            missingViewId = R.id.right_margin
            val rightMargin = UiUtils.findViewInChildren(view, R.id.right_margin) as Guideline? ?: return@findViews
            missingViewId = R.id.scrollView
            val scrollView = UiUtils.findViewInChildren(view, R.id.scrollView) as NestedScrollView? ?: return@findViews
            missingViewId = R.id.selectOrgButton
            val selectOrgButton = UiUtils.findViewInChildren(view, R.id.selectOrgButton) as MaterialButton? ?: return@findViews
            missingViewId = R.id.selectOrgContainer
            val selectOrgContainer = UiUtils.findViewInChildren(view, R.id.selectOrgContainer) as LinearLayout? ?: return@findViews
            missingViewId = R.id.selectedSwishNumber
            val selectedSwishNumber = UiUtils.findViewInChildren(view, R.id.selectedSwishNumber) as SelectedSwishNumberHeader? ?: return@findViews
            missingViewId = R.id.toTimeBottomBarrier
            val toTimeBottomBarrier = UiUtils.findViewInChildren(view, R.id.toTimeBottomBarrier) as Barrier? ?: return@findViews
            missingViewId = R.id.toolbarLayout
            // Only the toolbar container is looked up here; ToolbarBinding.bind then finds the
            // toolbar's own children inside it.
            val toolbarLayoutView = UiUtils.findViewInChildren(view, R.id.toolbarLayout) ?: return@findViews
            val toolbarLayout = ToolbarBinding.bind(toolbarLayoutView)
            missingViewId = R.id.validFromDate
            val validFromDate = UiUtils.findViewInChildren(view, R.id.validFromDate) as TextInputEditText? ?: return@findViews
            missingViewId = R.id.validFromDateLayout
            val validFromDateLayout = UiUtils.findViewInChildren(view, R.id.validFromDateLayout) as TextInputLayout? ?: return@findViews
            missingViewId = R.id.validFromHeader
            val validFromHeader = UiUtils.findViewInChildren(view, R.id.validFromHeader) as TextView? ?: return@findViews
            missingViewId = R.id.validFromTime
            val validFromTime = UiUtils.findViewInChildren(view, R.id.validFromTime) as TextInputEditText? ?: return@findViews
            missingViewId = R.id.validFromTimeLayout
            val validFromTimeLayout = UiUtils.findViewInChildren(view, R.id.validFromTimeLayout) as TextInputLayout? ?: return@findViews
            missingViewId = R.id.validToDate
            val validToDate = UiUtils.findViewInChildren(view, R.id.validToDate) as TextInputEditText? ?: return@findViews
            missingViewId = R.id.validToDateLayout
            val validToDateLayout = UiUtils.findViewInChildren(view, R.id.validToDateLayout) as TextInputLayout? ?: return@findViews
            missingViewId = R.id.validToHeader
            val validToHeader = UiUtils.findViewInChildren(view, R.id.validToHeader) as TextView? ?: return@findViews
            missingViewId = R.id.validToTime
            val validToTime = UiUtils.findViewInChildren(view, R.id.validToTime) as TextInputEditText? ?: return@findViews
            missingViewId = R.id.validToTimeLayout
            val validToTimeLayout = UiUtils.findViewInChildren(view, R.id.validToTimeLayout) as TextInputLayout? ?: return@findViews
            // Arguments are positional and must follow the FormScreenBinding constructor order.
            // createView stores the binding in bindingHolder and returns the root view.
            return createView(
                FormScreenBinding(
                    view as ConstraintLayout,
                    btnCreateTorralor, content, createSaleShiftHeader, dateTimeVerticalGuideline, dividerOrg,
                    fromTimeBottomBarrier, leftMargin, loading, missingOrgErrorText, nameField,
                    nameLayout, rightMargin, scrollView, selectOrgButton,
                    selectOrgContainer, selectedSwishNumber, toTimeBottomBarrier, toolbarLayout, validFromDate,
                    validFromDateLayout, validFromHeader, validFromTime, validFromTimeLayout, validToDate,
                    validToDateLayout, validToHeader, validToTime, validToTimeLayout
                ),
                this
            )
        }
        // Reached only when a lookup failed; getResourceName turns the id into its full resource
        // name for the message.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Every observer here writes to views through binding, so this setup depends on onCreateView
     * having stored the binding first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar from the bound toolbar layout is cast to the AppCompat Toolbar before the
        // close icon, setup and title helpers are applied to it.
        with(binding.toolbarLayout.toolbar as Toolbar) {
            setCloseNavigationIcon()
            setupToolbar()
            setToolbarTitle(R.string.COMPANY_ADD_SALE_SHIFT_NAVIGATION_TITLE)
        }

        // Each emitted number goes through showSelectedNumber, which also swaps the select button
        // for the header the first time.
        observe(viewModel.number) { selectedSwishNumber ->
            showSelectedNumber(selectedSwishNumber)
        }

        // With more than one number, for example three, the header allows picking, and the current
        // number is drawn again so that pickNumberButton follows the new hasMultipleSwishNumbers
        // flag even if number was emitted first. With zero or one number, the header text, divider
        // and whole selection container are hidden.
        observe(viewModel.numbers) { availableSwishNumbers ->
            binding.selectedSwishNumber.hasMultipleSwishNumbers = availableSwishNumbers.size > 1
            if (availableSwishNumbers.size > 1)
            {
                binding.selectedSwishNumber.onSelectSwishNumberClicked = { openOrgPicker() }
                viewModel.number.value?.let {
                    showSelectedNumber(it)
                }
            } else {
                binding.createSaleShiftHeader.isVisible = false
                binding.dividerOrg.isVisible = false
                binding.selectOrgContainer.isVisible = false
            }
        }

        // The lookup after this line gives a picker already shown under the same tag the callback
        // again. A picker restored by the fragment manager is a new instance, so the lambda set in
        // openOrgPicker is not on it.
        binding.selectOrgButton.setOnClickListener { openOrgPicker() }
        (parentFragmentManager.findFragmentByTag("OrgPickerBottomSheetFragment") as OrgPickerBottomSheetFragment?)
            ?.onSwishNumberSelected = viewModel::selectSwishNumber
        // Both date errors are cleared because the date-ordering error is placed on both layouts
        // at once.
        observe(viewModel.startDate) {
            binding.validFromDateLayout.error = null
            binding.validToDateLayout.error = null

            binding.validFromDate.setText(dayMonthFormatter.format(it))
        }

        // Both time errors are cleared for the same reason; EndBeforeStart marks both time
        // layouts.
        observe(viewModel.startTime) {
            binding.validFromTimeLayout.error = null
            binding.validToTimeLayout.error = null
            // The formatted time is inserted into the at_hours_minutes string rather than shown on
            // its own.
            binding.validFromTime.setText(getString(R.string.at_hours_minutes, hourMinuteTimeFormatter.format(it)))
        }

        observe(viewModel.endDate) {
            binding.validFromDateLayout.error = null
            binding.validToDateLayout.error = null
            binding.validToDate.setText(dayMonthFormatter.format(it))
        }

        observe(viewModel.endTime) {
            binding.validToTimeLayout.error = null
            binding.validFromTimeLayout.error = null
            binding.validToTime.setText(getString(R.string.at_hours_minutes, hourMinuteTimeFormatter.format(it)))
        }

        // All errors are cleared before the new list is applied, so only the errors in the latest
        // emission remain; an empty list removes every error.
        observe(viewModel.validationErrors) {
            clearErrors()
            it.forEach { event ->
                when (event) {
                    CreateTorraLorViewModel.ViewEvent.StartTimeMissing -> binding.validFromTimeLayout.setErrorFromResource(R.string.create_saleshift_error_missing_time)
                    CreateTorraLorViewModel.ViewEvent.StartDateMissing -> binding.validFromDateLayout.setErrorFromResource(R.string.create_saleshift_error_missing_date)
                    CreateTorraLorViewModel.ViewEvent.EndTimeMissing -> binding.validToTimeLayout.setErrorFromResource(R.string.create_saleshift_error_missing_time)
                    CreateTorraLorViewModel.ViewEvent.EndDateMissing -> binding.validToDateLayout.setErrorFromResource(R.string.create_saleshift_error_missing_date)
                    CreateTorraLorViewModel.ViewEvent.NameMissing -> binding.nameLayout.setErrorFromResource(R.string.create_saleshift_error_missing_name)
                    // A missing number has no input layout, so it is shown by making the separate
                    // error text visible.
                    CreateTorraLorViewModel.ViewEvent.NumberMissing -> binding.missingOrgErrorText.isVisible = true
                    // Both start and end time layouts show the same message, so the user sees the
                    // conflict on both fields.
                    CreateTorraLorViewModel.ViewEvent.EndBeforeStart -> {
                        binding.validFromTimeLayout.setErrorFromResource(R.string.create_saleshift_error_end_time_before_start_time)
                        binding.validToTimeLayout.setErrorFromResource(R.string.create_saleshift_error_end_time_before_start_time)
                    }
                    CreateTorraLorViewModel.ViewEvent.EndDateBeforeStartDate -> {
                        binding.validFromDateLayout.setErrorFromResource(R.string.create_saleshift_error_end_date_before_start_date)
                        binding.validToDateLayout.setErrorFromResource(R.string.create_saleshift_error_end_date_before_start_date)
                    }
                    // Only the end fields can be before today or now, so these two cases mark only
                    // the "to" layouts.
                    CreateTorraLorViewModel.ViewEvent.EndDateBeforeToday -> binding.validToDateLayout.setErrorFromResource(R.string.create_saleshift_error_to_date_before_now)
                    CreateTorraLorViewModel.ViewEvent.EndTimeBeforeNow -> binding.validToTimeLayout.setErrorFromResource(R.string.create_saleshift_error_end_time_before_now)
                }
            }
        }

        // Each field gets a listener built from this fragment and an integer; what the integer
        // selects is decided inside each listener class.
        binding.validFromDate.setOnClickListener(TorraLorDateClickListener(this, 0))
        binding.validFromTime.setOnClickListener(TorraLorClickListener(this, 1))
        binding.validToDate.setOnClickListener(TorraLorDateClickListener(this, 1))
        binding.validToTime.setOnClickListener(TorraLorClickListener(this, 2))

        // Loading shows the progress bar. Success hides it, navigates with the saved data, then
        // records the creation. Error hides it and shows the throwable.
        observe(viewModel.saveState) {
            when (it) {
                DataResult.Loading -> setLoadingVisible(true)
                is DataResult.Success -> {
                    setLoadingVisible(false)
                    navigate(ShiftAction.ShiftOpened(it.data))
                    analyticsTracker.trackTorraLorCreated()
                }
                is DataResult.Error -> {
                    setLoadingVisible(false)
                    showError(it.throwable)
                }
            }
        }

        // The create button also uses TorraLorDateClickListener, here with 2 as its integer.
        binding.btnCreateTorralor.setOnClickListener(TorraLorDateClickListener(this, 2))

        val nameField: EditText = binding.nameField
        // Only onTextChanged does work; the other two callbacks are required by the interface and
        // left empty.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // postValue hands the text to the LiveData asynchronously; a null sequence is sent
                // as an empty string.
                viewModel.nameInput.postValue(s?.toString() ?: "")
                // Only non-blank text clears the name error, so typing spaces after a NameMissing
                // error keeps the error shown.
                if (!s?.toString().isNullOrBlank()) {
                    binding.nameLayout.error = null
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
        // Replace a watcher added earlier instead of stacking another one
        (nameField.getTag(R.id.tag_text_watcher) as TextWatcher?)?.let {
            nameField.removeTextChangedListener(it)
        }
        nameField.addTextChangedListener(textWatcher)
        // Storing the watcher under the tag lets the removal above find it the next time
        // onViewCreated runs on this same field.
        nameField.setTag(R.id.tag_text_watcher, textWatcher)

        // Back press pops this fragment's entry from the parent manager immediately instead of
        // deferring the transaction.
        addBackPressedAction {
            parentFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Resets every error that the validationErrors observer can set: the five input layouts and
     * the missing-number text.
     */
    fun clearErrors() {
        binding.nameLayout.error = null
        binding.validFromTimeLayout.error = null
        binding.validFromDateLayout.error = null
        binding.validToTimeLayout.error = null
        binding.validToDateLayout.error = null
        binding.missingOrgErrorText.isVisible = false
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.loading.isVisible = visible
    }

    /**
     * The missing-number error is hidden as soon as any number is shown. The first call, while the
     * header is gone, reveals the header and hides the select button; later calls only refresh the
     * header.
     */
    private fun showSelectedNumber(swishNumber: SwishNumber) {
        binding.missingOrgErrorText.isVisible = false
        if (binding.selectedSwishNumber.isGone) {
            binding.selectedSwishNumber.isVisible = true
            binding.selectOrgButton.isVisible = false
        }

        binding.selectedSwishNumber.updateSwishNumber(swishNumber)
    }

    /**
     * this.binding here is the header's own binding, not the fragment's. The method reads the
     * header's hasMultipleSwishNumbers, which the numbers observer sets.
     */
    private fun SelectedSwishNumberHeader.updateSwishNumber(number: SwishNumber) {
        val formattedNumber = number.formatSwishNumber()
        // The pick button appears only when more than one number is available.
        this.binding.pickNumberButton.isVisible = hasMultipleSwishNumbers

        // Badge and payout icon depend on the position of the number's type in its enum
        this.binding.subtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        // Icons are cleared first so a payout icon from an earlier number does not stay. Ordinal 1
        // shows the badge, ordinal 2 hides it and adds the payout icon, and any other ordinal only
        // hides it.
        when (number.type.ordinal) {
            1 -> {
                this.binding.commerceNumberBadge.root.isVisible = true
            }
            2 -> {
                this.binding.commerceNumberBadge.root.isVisible = false
                this.binding.subtitle.setCompoundIcon(AccountKind.PAYOUT)
            }
            else -> {
                this.binding.commerceNumberBadge.root.isVisible = false
            }
        }

        // A named number shows the formatted number as subtitle and the name below it. With a
        // blank name, such as all spaces, the formatted number moves to the secondary view and the
        // subtitle is emptied.
        if (number.name.isNotBlank()) {
            this.binding.subtitle.text = formattedNumber
            this.binding.secondaryNumberView.text = number.name
        } else {
            this.binding.secondaryNumberView.text = formattedNumber
            this.binding.subtitle.text = ""
        }
    }

    /**
     * The current number string, null when none is selected, is passed under "selected.org" so the
     * picker can mark it. The tag used with show is the one onViewCreated searches for when
     * attaching the callback again.
     */
    fun openOrgPicker() {
        val selectedOrgNumber = viewModel.number.value?.number
        val orgPicker = OrgPickerBottomSheetFragment()
        val args = Bundle()
        args.putString("selected.org", selectedOrgNumber)
        orgPicker.arguments = args
        orgPicker.onSwishNumberSelected = viewModel::selectSwishNumber
        orgPicker.show(parentFragmentManager, "OrgPickerBottomSheetFragment")
    }

    /**
     * Delegates to bindingHolder so the binding is kept there and read back through the binding
     * property.
     */
    override fun createView(
        binding: FormScreenBinding,
        fragment: Fragment,
        bindingInitializer: ((FormScreenBinding) -> Unit)?
    ): View = bindingHolder.createView(binding, fragment, bindingInitializer)

    /**
     * Always reads from bindingHolder, so it returns whatever createView last stored there.
     */
    override val binding: FormScreenBinding
        get() = bindingHolder.binding

    /**
     * Like createView, this passes straight through to bindingHolder with the optional initializer
     * block.
     */
    override fun initBinding(binding: FormScreenBinding, fragment: Fragment, block: ((FormScreenBinding) -> Unit)?): View =
        bindingHolder.initBinding(binding, fragment, block)

    companion object {
        const val defaultFlag = 0
    }
}
