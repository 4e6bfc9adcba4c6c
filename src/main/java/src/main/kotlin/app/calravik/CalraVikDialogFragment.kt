package app.calravik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.util.ViewFactory
import app.dataresult.DataResult
import app.extensions.initLoadingIndicator
import app.flow.collectFlow
import app.helpers.setToolbarTitle
import databinding.ToolbarBinding
import app.ui.binding.ActivityBinding
import app.ui2.setBackNavigationIcon
import app.ui2.showErrorDialog
import app.viewutils.applyToolbarInsets
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.melsanor.apputils.common.ui.ContentLoadingProgressBar
import javax.inject.Inject
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl

class CalraVikDialogFragment : BaseDialogFragment(),
    ViewFactory<ActivityBinding> by ViewBindingHolderImpl<ActivityBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved lazily, so viewModelFactory must be injected before viewModel is first accessed.
     */
    private val viewModel: CalraVikViewModel by viewModels {
        viewModelFactory
    }

    /**
     * A fixed tag, so every instance is added under the same name.
     */
    fun show(manager: FragmentManager) {
        show(manager, "CalraVikDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame plus the fullscreen animated theme makes this dialog cover the screen.
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_onboarded_banks, null, false)
        // id follows each lookup in turn: contactBankInfoText, loading, recyclerView, title,
        // toolbar. If one is missing, the exception below names the first missing view. None are
        // ever null once createView is reached.
        var id = R.id.contactBankInfoText
        val contactBankInfoText = UiUtils.findChildViewById(view, R.id.contactBankInfoText) as TextView?
        if (contactBankInfoText != null) {
            id = R.id.loading
            val loading = UiUtils.findChildViewById(view, R.id.loading) as ContentLoadingProgressBar?
            if (loading != null) {
                id = R.id.recyclerView
                val recyclerView = UiUtils.findChildViewById(view, R.id.recyclerView) as RecyclerView?
                if (recyclerView != null) {
                    id = R.id.title
                    val titleView = UiUtils.findChildViewById(view, R.id.title) as TextView?
                    if (titleView != null) {
                        id = R.id.toolbar
                        val toolbar = UiUtils.findChildViewById(view, R.id.toolbar)
                        if (toolbar != null) {
                            // The toolbar view is wrapped as ToolbarBinding and passed in the
                            // emptyState slot. onViewCreated reads it back as a Toolbar through
                            // container.
                            val emptyState = ToolbarBinding.bind(toolbar)
                            return createView(
                                ActivityBinding(
                                    view as ConstraintLayout,
                                    contactBankInfoText,
                                    loading,
                                    recyclerView,
                                    titleView,
                                    emptyState,
                                ),
                                this,
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.loading.initLoadingIndicator()

        with(binding.emptyState.container as Toolbar) {
            setBackNavigationIcon()
            applyToolbarInsets()
            setToolbarTitle(R.string.business_intro_info_Button)
            setNavigationOnClickListener(ActionClickListener(this@CalraVikDialogFragment, 17))
        }

        val adapter = BankListAdapter(requireContext())
        binding.recyclerView.adapter = adapter

        // Only Loading shows the indicator and every other result hides it. Success replaces the
        // list and only then reveals contactBankInfoText, which stays hidden on error. Error shows
        // a dialog whose callback dismisses this fragment.
        collectFlow(viewModel.banks) { result ->
            if (result is DataResult.Loading) {
                binding.loading.show()
            } else {
                binding.loading.hide()
            }
            if (result is DataResult.Success) {
                adapter.setItems(result.data.map { BankListAdapter.ListItem(it.name, it.uri) })
                binding.contactBankInfoText.isVisible = true
            } else if (result is DataResult.Error) {
                showErrorDialog(this@CalraVikDialogFragment, result.throwable) { dismiss() }
            }
        }
    }
}
