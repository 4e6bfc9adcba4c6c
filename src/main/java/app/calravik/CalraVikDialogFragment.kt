/*
 * Shows the onboarded banks in a full-screen dialog. It binds its views by hand and builds a
 * CalraVikViewModel through a factory that holds a CalraVikClient. It then collects the view
 * model's banks flow into a BankListAdapter. Each DataResult drives the progress bar, fills the
 * list on success or shows an error dialog. All the view lookups in onCreateView must succeed
 * before onViewCreated reads binding.
 */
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
import app.calvenix.CalraVikClient
import app.dataresult.DataResult
import app.extensions.initLoadingIndicator
import app.ui2.collectFlow
import views.setToolbarTitle
import databinding.ToolbarBinding
import app.ui.binding.ActivityBinding
import app.ui2.setBackNavigationIcon
import app.ui2.showErrorDialog
import app.ui2.applyDefaultInsets
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import androidx.core.widget.ContentLoadingProgressBar
import di.ViewModelFactory
import javax.inject.Provider
import se.valreria.business.BusinessApp
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl

class CalraVikDialogFragment : BaseDialogFragment(),
    ViewFactory<ActivityBinding> by ViewBindingHolderImpl<ActivityBinding>() {

    /**
     * Built on first use and kept for the fragment's life. It needs an attached activity whose
     * application is a BusinessApp, or the cast throws. The map holds only CalraVikViewModel,
     * whose provider captures this one client.
     */
    val viewModelFactory: ViewModelProvider.Factory by lazy {
        val client = CalraVikClient((requireActivity().application as BusinessApp).appComponent.contentClient)
        ViewModelFactory(mapOf(CalraVikViewModel::class.java to Provider { CalraVikViewModel(client) }))
    }

    /**
     * Resolved lazily, on first access after the fragment is attached.
     */
    private val viewModel: CalraVikViewModel by viewModels {
        viewModelFactory
    }

    fun show(manager: FragmentManager) {
        // Shows the dialog under a fixed tag, so the manager can find it again by that tag.
        show(manager, "CalraVikDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the dialog is created, which is why it sits in onCreate.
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
        // Inflated without a parent, so no container layout params are applied; the root must be a
        // ConstraintLayout for the cast below.
        val view = inflater.inflate(R.layout.fragment_onboarded_banks, null, false)
        // id always names the view being looked up, so the exception after the nested checks
        // reports the first one missing; if loading is absent, for example, it names R.id.loading.
        var id = R.id.contactBankInfoText
        val contactBankInfoText = UiUtils.findViewInChildren(view, R.id.contactBankInfoText) as TextView?
        if (contactBankInfoText != null) {
            id = R.id.loading
            val loading = UiUtils.findViewInChildren(view, R.id.loading) as ContentLoadingProgressBar?
            if (loading != null) {
                id = R.id.recyclerView
                val recyclerView = UiUtils.findViewInChildren(view, R.id.recyclerView) as RecyclerView?
                if (recyclerView != null) {
                    id = R.id.title
                    val titleView = UiUtils.findViewInChildren(view, R.id.title) as TextView?
                    if (titleView != null) {
                        id = R.id.toolbar
                        val toolbar = UiUtils.findViewInChildren(view, R.id.toolbar)
                        if (toolbar != null) {
                            // The toolbar view is wrapped as ToolbarBinding and passed in the
                            // titleView slot. onViewCreated reads it back as a Toolbar through
                            // its toolbar field.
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
        binding.progressBar.initLoadingIndicator()

        with(binding.titleView.toolbar as Toolbar) {
            setBackNavigationIcon(this)
            applyDefaultInsets(this)
            setToolbarTitle(R.string.business_intro_info_Button)
            setNavigationOnClickListener(ActionClickListener(this@CalraVikDialogFragment, 17))
        }

        val adapter = BankListAdapter(requireContext())
        binding.recyclerView.adapter = adapter

        // Each emission updates the screen. The flow is cold, so a new collection after the view
        // is recreated fetches the banks again.
        collectFlow(viewModel.banks) { result ->
            if (result is DataResult.Loading) {
                binding.progressBar.show()
            } else {
                binding.progressBar.hide()
            }
            if (result is DataResult.Success) {
                // Each OnboardedBank keeps only its name and uri. textView becomes visible only
                // after a success, even when the list is empty.
                adapter.setItems(result.data.map { BankListAdapter.ListItem(it.name, it.uri) })
                binding.textView.isVisible = true
            } else if (result is DataResult.Error) {
                // The callback passed here dismisses this fragment.
                showErrorDialog(result.throwable) { dismiss() }
            }
        }
    }
}
