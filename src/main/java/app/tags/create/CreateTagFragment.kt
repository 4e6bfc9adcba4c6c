/*
 * Full-screen dialog that collects a tag name and colour, validates the name live through
 * CreateTagViewModel, and submits the new tag. Each edit trims the text into the view model and
 * re-runs validation, and the resulting nameState flow drives the error shown on the input layout.
 * The colour picker writes the chosen colour into the view model and greys out colours already
 * used by existing tags. Submitting validates again, then collects the view model's creation flow,
 * dismissing on success or restoring the form on error.
 */
package app.tags.create

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import app.tags.create.CreateTagViewModel.ValidationResult

import createtagdi.CreateTagComponent

import databinding.TagCreateBinding

import di.ViewModelFactory

import androidx.appcompat.widget.Toolbar
import app.ui2.addTextChangedCallback
import app.ui2.getSessionComponent
import app.ui2.collectFlow
import app.ui2.setBackNavigationIcon
import app.ui2.applyDefaultInsets
import app.ui2.showErrorDialog
import app.ui2.setErrorFromResource
import app.ui2.vibrateAndShake
import app.ui2.ToolbarElevationScrollListener

import app.ui2.applyScrollInsets

import kotlinx.coroutines.flow.map

import app.dataresult.DataResult

import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl

import views.setToolbarTitle

import app.zalmenex.util.ViewFactory

internal class CreateTagFragment : DialogFragment(), ViewFactory<TagCreateBinding> by ViewBindingHolderImpl<TagCreateBinding>() {

    /**
     * Assigned in onCreate; it must be set before viewModel is first read, because the viewModels
     * delegate resolves lazily through this factory.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Optional hook run when creation succeeds, just before the dialog dismisses itself.
     */
    var onCreatedCallback: (() -> Unit)? = null

    private val viewModel: CreateTagViewModel by viewModels { viewModelFactory }

    override fun getTheme(): Int = R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = CreateTagComponent(getSessionComponent())
        // The map holds only CreateTagViewModel, so this factory can build that one view-model
        // class and no other.
        viewModelFactory = ViewModelFactory(mapOf(CreateTagViewModel::class.java to component.createTagViewModelProvider))
        setStyle(DialogFragment.STYLE_NO_FRAME, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(TagCreateBinding.inflate(inflater), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resizing the window for the keyboard keeps the scroll view and its content reachable
        // while the user types.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        with(view) {
            applyDefaultInsets(this)
        }

        val binding: TagCreateBinding = binding
        applyScrollInsets(binding.contentScrollView)

        (binding.toolbar.toolbar as Toolbar).run {
            applyScrollInsets(this)
            setToolbarTitle(R.string.NEW_TAG_BUTTON)
            setBackNavigationIcon(this)
            setNavigationOnClickListener(DismissClickListener(this@CreateTagFragment, 0))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_secondary))
        }

        binding.contentScrollView.setOnScrollChangeListener(ToolbarElevationScrollListener(
            binding.toolbar.toolbar,
            ContextCompat.getColor(requireContext(), R.color.background_secondary),
            ContextCompat.getColor(requireContext(), R.color.background_secondary)
        ))

        binding.nameEditText.run {
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            addTextChangedCallback { text ->
                viewModel.name = text.trim()
                viewModel.validateName()
                binding.charCounter.text = "${text.length} / $MAX_CHARS"
                // The counter stays hidden while the field is empty.
                binding.charCounter.isVisible = text.isNotEmpty()
            }
            // Any existing length filter is dropped and replaced by one of MAX_CHARS, so input is
            // capped at 15 characters while all other filters are kept.
            filters = filters.filterNot { it is InputFilter.LengthFilter }.toMutableList()
                .apply { add(InputFilter.LengthFilter(MAX_CHARS)) }.toTypedArray()
            // The keyboard action submits directly and returns true to consume the event.
            setOnEditorActionListener { _, _, _ -> createTag(); true }
        }
        binding.nameInputLayout.counterMaxLength = MAX_CHARS
        binding.colorPicker.onColorPicked = { colorName ->
            viewModel.color = colorName
        }
        binding.createButton.setOnClickListener(DismissClickListener(this, 1))

        // Colors of the existing tags are disabled in the picker.
        val disabledColors = viewModel.tagSource.tagsForSelectedNumber().map { tags -> tags.map { it.color } }
        // Each emission replaces the whole disabled set with the colours of the current tags.
        collectFlow(disabledColors) { binding.colorPicker.setDisabledColors(it) }
        // nameState starts as VALID, so no error is shown before the first validation.
        collectFlow(viewModel.nameState) { handleValidationStateUpdate(it) }
    }

    override fun onResume() {
        super.onResume()
        // Let the dialog content draw behind the system bars.
        dialog?.window?.decorView?.let { decorView ->
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Posting delays the focus request until the view is attached and laid out, so the request
        // is not lost.
        binding.nameEditText.post {
            binding.nameEditText.requestFocus()
        }
    }

    fun createTag() {
        // Validating again here covers an untouched field and existing names that changed since
        // the last keystroke.
        viewModel.validateName()
        if (viewModel.nameState.value != ValidationResult.VALID) {
            vibrateAndShake(binding.nameInputLayout)
            return
        }
        // Disabling the button and showing progress stops a second submission from starting while
        // this one runs.
        binding.createButton.isEnabled = false
        binding.loading.isVisible = true
        collectFlow(viewModel.createTag()) { result ->
            if (result is DataResult.Success) {
                onCreatedCallback?.invoke()
                dismiss()
            } else if (result is DataResult.Error) {
                binding.createButton.isEnabled = true
                binding.loading.isVisible = false
                showErrorDialog(result.throwable)
            }
        }

    }

    /**
     * Maps each validation result to the input layout's error, and VALID clears it.
     */
    private fun handleValidationStateUpdate(state: ValidationResult) {
        when (state) {
            ValidationResult.VALID -> binding.nameInputLayout.error = null
            ValidationResult.NAME_MISSING ->
                binding.nameInputLayout.setErrorFromResource(R.string.create_tag_error_name_missing)
            ValidationResult.NAME_STARTS_WITH_NON_LETTER ->
                binding.nameInputLayout.setErrorFromResource(R.string.ENTER_TEXT_TAG_MUST_START_WITH_LETTER_ERROR)
            ValidationResult.NAME_ALREADY_EXISTS ->
                binding.nameInputLayout.setErrorFromResource(R.string.create_tag_error_name_exists)
            ValidationResult.INCORRECT_NAME_FORMAT ->
                binding.nameInputLayout.setErrorFromResource(R.string.ENTER_TEXT_UNSUPPORTED_CHARS_ERROR)
        }
    }

    companion object {
        private const val MAX_CHARS = 15 // Maximum length of a tag name

        // Read by DismissClickListener (R8's class-init check).
        const val classInit = 0
    }
}
