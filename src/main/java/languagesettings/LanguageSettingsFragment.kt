/*
 * Screen for picking the app language, English or Swedish. onCreateView inflates the layout,
 * builds the binding by hand and passes it to bindingHolder through createView. onViewCreated then
 * sets up the toolbar, sends button taps to the view model and collects currentLanguage. Each
 * emitted language moves the checkmark from the language last stored in viewModel.language to the
 * new one, then stores the new one. binding can be used only after onCreateView has gone through
 * createView.
 */
package languagesettings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.melsanor.apputils.appcompat.ui.UiUtils.Companion.findViewInChildren as findChildView
import com.google.android.material.checkbox.MaterialCheckBox
import databinding.ToolbarBinding
import androidx.appcompat.widget.Toolbar
import app.ui2.collectFlow
import se.valreria.business.BusinessApp
import di.ViewModelFactory
import javax.inject.Provider
import se.valreria.business.R
import se.valreria.business.common.ui.language.LanguageSettingsViewModel
import se.valreria.components.ui.utils.ViewBindingHolderImpl
import permission.ViewFactory
import databinding.FragmentLanguageSettingsBinding
import app.ui2.setBackNavigationIcon
import app.ui2.setImmersiveLayout

class LanguageSettingsFragment : Fragment(), ViewFactory<FragmentLanguageSettingsBinding> {
    /**
     * binding reads through this holder, so it works only after createView has handed the holder a
     * binding.
     */
    private val bindingHolder = ViewBindingHolderImpl<FragmentLanguageSettingsBinding>()
    override val binding: FragmentLanguageSettingsBinding get() = bindingHolder.binding

    /**
     * Created lazily through a factory that maps the view model class to a Provider; the
     * activity's application must be BusinessApp, or the cast fails on first access.
     */
    val viewModel: LanguageSettingsViewModel by viewModels {
        val languageRepository = (requireActivity().application as BusinessApp).appComponent.languageRepository
        ViewModelFactory(mapOf(LanguageSettingsViewModel::class.java to Provider { LanguageSettingsViewModel(languageRepository) }))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Every view is looked up on its own so that a missing one is reported by its id
        val view = inflater.inflate(R.layout.fragment_language_settings, null, false)
        // Each step sets missingId before its lookup, so the throw at the end names the first view
        // not found; a missing btn_swedish_ic is reported even if later views are absent too.
        var missingId = R.id.btn_english
        val englishButton = findChildView(view, R.id.btn_english) as LinearLayout?
        if (englishButton != null) {
            missingId = R.id.btn_english_checkmark
            val englishCheckmark = findChildView(view, R.id.btn_english_checkmark) as MaterialCheckBox?
            if (englishCheckmark != null) {
                missingId = R.id.btn_english_ic
                val englishIcon = findChildView(view, R.id.btn_english_ic) as ImageView?
                if (englishIcon != null) {
                    missingId = R.id.btn_english_text
                    val englishText = findChildView(view, R.id.btn_english_text) as TextView?
                    if (englishText != null) {
                        missingId = R.id.btn_swedish
                        val swedishButton = findChildView(view, R.id.btn_swedish) as LinearLayout?
                        if (swedishButton != null) {
                            missingId = R.id.btn_swedish_checkmark
                            val swedishCheckmark =
                                findChildView(view, R.id.btn_swedish_checkmark) as MaterialCheckBox?
                            if (swedishCheckmark != null) {
                                missingId = R.id.btn_swedish_ic
                                val swedishIcon = findChildView(view, R.id.btn_swedish_ic) as ImageView?
                                if (swedishIcon != null) {
                                    missingId = R.id.btn_swedish_text
                                    val swedishText = findChildView(view, R.id.btn_swedish_text) as TextView?
                                    if (swedishText != null) {
                                        missingId = R.id.language_button_container
                                        val buttonContainer =
                                            findChildView(view, R.id.language_button_container) as LinearLayout?
                                        if (buttonContainer != null) {
                                            missingId = R.id.toolbar
                                            val toolbarView = findChildView(view, R.id.toolbar)
                                            if (toolbarView != null) {
                                                // The found view is wrapped in its own
                                                // ToolbarBinding rather than cast to a view type.
                                                val toolbar = ToolbarBinding.bind(toolbarView)
                                                missingId = R.id.toolbar_separator
                                                // Only its existence is checked; the separator is
                                                // passed on as a plain View.
                                                val toolbarSeparator = findChildView(view, R.id.toolbar_separator)
                                                if (toolbarSeparator != null) {
                                                    // The root must be a ConstraintLayout for this cast;
                                                    // the finished binding goes to bindingHolder through
                                                    // createView, given only the binding and this
                                                    // fragment.
                                                    return createView(
                                                        FragmentLanguageSettingsBinding(
                                                            view as ConstraintLayout,
                                                            englishButton,
                                                            englishCheckmark,
                                                            englishIcon,
                                                            englishText,
                                                            swedishButton,
                                                            swedishCheckmark,
                                                            swedishIcon,
                                                            swedishText,
                                                            buttonContainer,
                                                            toolbar,
                                                            toolbarSeparator,
                                                        ),
                                                        this,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setImmersiveLayout()

        (binding.toolbar.toolbar as Toolbar).apply {
            // The back tap calls onBackPressed on the host when the context is an Activity;
            // otherwise the tap does nothing.
            setNavigationOnClickListener { (context as? Activity)?.onBackPressed() }
            setBackNavigationIcon(this)
            setTitle(R.string.language_settings_android_title)
        }

        binding.apply {
            // Taps only ask the view model to select a language; the checkmarks change later, when
            // currentLanguage emits.
            swedishButton.setOnClickListener {
                viewModel.selectLanguage(Language.SWEDISH)
            }
            englishButton.setOnClickListener {
                viewModel.selectLanguage(Language.ENGLISH)
            }
        }

        // When the language goes from ENGLISH to SWEDISH, englishCheckmark is unchecked,
        // swedishCheckmark is checked and SWEDISH is stored. If the same language comes twice, its
        // box is unchecked and then checked again, so it ends up checked; UNKNOWN changes no
        // checkbox but is still stored.
        collectFlow(viewModel.currentLanguage) { language ->
            val oldLanguage = viewModel.language // Get old state

            // Uncheck the previously selected language
            oldLanguage?.let {
                checkButtonEnabled(it)
                updateCheckmark(it, false)
            }

            // Check the newly selected language
            checkButtonEnabled(language)
            updateCheckmark(language, true)

            // Storing only after the updates lets the next emission find the checkbox it has to
            // clear.
            viewModel.language = language // Set new state
        }
    }

    /**
     * Delegates to bindingHolder, which keeps the binding that the binding property returns.
     */
    override fun createView(
        binding: FragmentLanguageSettingsBinding,
        fragment: Fragment,
        init: ((FragmentLanguageSettingsBinding) -> Unit)?,
        onDestroyCallback: (() -> Unit)?,
    ): View = bindingHolder.createView(
        binding,
        fragment,
        init,
        onDestroyCallback,
    )

    /**
     * Also handed to bindingHolder unchanged.
     */
    override fun initBinding(
        binding: FragmentLanguageSettingsBinding,
        fragment: Fragment,
        block: ((FragmentLanguageSettingsBinding) -> Unit)?,
    ): View = bindingHolder.initBinding(binding, fragment, block)

    /**
     * Sets the checkbox for ENGLISH or SWEDISH; UNKNOWN leaves both untouched.
     */
    fun updateCheckmark(language: Language, checked: Boolean) {
        when (language) {
            Language.ENGLISH -> binding.englishCheckmark.isChecked = checked
            Language.SWEDISH -> binding.swedishCheckmark.isChecked = checked
            Language.UNKNOWN -> Unit
        }
    }

    /**
     * Picks the button for ENGLISH or SWEDISH and reads its isEnabled; UNKNOWN touches no view.
     */
    fun checkButtonEnabled(language: Language) {
        when (language) {
            Language.ENGLISH -> binding.englishButton.isEnabled
            Language.SWEDISH -> binding.swedishButton.isEnabled
            Language.UNKNOWN -> Unit
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

}
