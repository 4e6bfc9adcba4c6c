/*
 * Shows the seller's Swish numbers in a bottom sheet and reports the one the user taps. onCreate
 * fills the two lateinit fields from the session component, and this must come first because the
 * view model and the adapter's tap handler both read them. onViewCreated attaches the adapter and
 * refills it from each organizations emission, along with the "selected.org" argument. A tap calls
 * onSwishNumberSelected, tells the tracker, then dismisses the sheet.
 */
package numbers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.OrgPickerBinding
import app.ui2.observe
import app.ui2.getSessionComponent
import javax.inject.Provider
import di.ViewModelFactory
import java.util.Collections
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.repository.model.SwishNumber
import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.ViewFactory

class OrgPickerBottomSheetFragment : BottomSheetDialogFragment(), ViewFactory<OrgPickerBinding> {
    /**
     * Set in onCreate; the viewModels factory lambda reads it, so touching viewModel before
     * onCreate throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var analyticsTracker: AdminManagementView

    var onSwishNumberSelected: ((SwishNumber) -> Unit)? = null

    private val viewModel by viewModels<OrgPickerViewModel> { viewModelFactory }
    private val bindingHolder = ViewBindingHolderImpl<OrgPickerBinding>()
    /**
     * Lazy so that requireContext runs only on first use in onViewCreated, once the fragment is
     * attached.
     */
    private val adapter by lazy {
        SwishNumberAdapter(requireContext()).apply {
            // The caller's callback runs before the tracker call, and dismiss comes last.
            onNumberSelected = { org ->
                onSwishNumberSelected?.invoke(org)
                analyticsTracker.onNumberSelected(org)
                dismiss()
            }
        }
    }

    override fun getTheme(): Int = R.style.Widget_Swish_BottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies are taken from the session component
        getSessionComponent().run {
            // The map holds a single entry, so this factory can build only OrgPickerViewModel,
            // backed by the session manager.
            viewModelFactory = ViewModelFactory(
                Collections.singletonMap(OrgPickerViewModel::class.java, Provider<androidx.lifecycle.ViewModel> { OrgPickerViewModel(getSessionManager()) })
            )
            analyticsTracker = getAccountStore()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without a parent and then bound, so the holder gets the binding for
        // this root.
        val view = inflater.inflate(R.layout.fragment_pick_org_bottom_sheet, null, false)
        return createView(OrgPickerBinding.bind(view), this)
    }

    override fun createView(
        binding: OrgPickerBinding,
        fragment: Fragment,
        onBound: ((OrgPickerBinding) -> Unit)?
    ): View = bindingHolder.createView(binding, fragment, onBound)

    override val binding: OrgPickerBinding get() = bindingHolder.binding

    override fun initBinding(
        binding: OrgPickerBinding,
        fragment: Fragment,
        block: ((OrgPickerBinding) -> Unit)?
    ): View = bindingHolder.initBinding(binding, fragment, block)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, passing the host activity and a fixed screen name.
        analyticsTracker.shareInvite(requireActivity(), "OrgPickerBottomSheetFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindingHolder.binding.pickOrgRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@OrgPickerBottomSheetFragment.adapter
        }

        // This is null when no argument was set, and it is passed to the adapter unchanged.
        val swishnumber = arguments?.getString("selected.org")

        // Each emission replaces the adapter's list and passes the same preselected value again.
        observe(viewModel.organizations) { adapter.setNumbers(it, swishnumber) }
    }
}
