/*
 * Hosts the puck settings screen as a container that swaps child screens, either the scanner or
 * the list, into fragmentContainer. onAttach builds a view model factory from the session and app
 * components, and gives the view model a Moshi that also knows PuckDataAdapterFactory.
 * onViewCreated creates the view model in this fragment's store and turns its events into
 * navigation. A pairing event pops back to the child below, or puts up a fresh list when there is
 * nothing to pop. Back presses are first spent on the child back stack and reach the activity only
 * when that stack is empty.
 */
package dordavex.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.zalmenex.util.ViewFactory
import app.ui.common.BaseFragment
import app.livedata.event.EventObserver
import app.ui2.addBackPressedCallback
import app.ui2.getAppComponent
import app.ui2.getSessionComponent
import app.ui2.showDialog
import app.util.ViewInflater
import di.DefaultAppComponent
import di.ViewModelFactory
import androidx.core.os.bundleOf
import javax.inject.Inject
import javax.inject.Provider
import dordavex.databinding.FragmentDordavexBinding
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.dordavex.settings.DordaVexSettingsViewModel
import se.valreria.business.dordavex.settings.DordaVexSettingsViewModel.PuckEvent

class DordaVexSettingsFragment : BaseFragment(), ViewFactory<FragmentDordavexBinding> {

    private val bindingHolder = ViewBindingHolderImpl<FragmentDordavexBinding>()

    override val binding get() = bindingHolder.binding

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Pops the child back stack first. When there is nothing to pop, it disables itself before
     * dispatching again, so the repeated back press goes to the next handler instead of returning
     * here.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!childFragmentManager.popBackStackImmediate()) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

    }

    companion object {
        /**
         * The flag is read in onViewCreated on first creation only, and chooses the scanner or the
         * list as the first child.
         */
        fun newInstance(startPairing: Boolean): DordaVexSettingsFragment {
            return DordaVexSettingsFragment().apply {
                setArguments(
                    bundleOf(
                        "start.pairing" to startPairing
                    )
                )
            }
        }
    }

    /**
     * With addToBackStack, a later pop brings back the child being replaced. The four animations
     * cover enter and exit for both the forward replace and the pop.
     */
    fun replaceChildFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        animate: Boolean
    ) {
        with(childFragmentManager.beginTransaction()) {
            if (addToBackStack) addToBackStack(null)
            if (animate) {
                setCustomAnimations(
                    R.anim.fragment_open_enter,
                    R.anim.fragment_open_exit,
                    R.anim.fragment_close_enter,
                    R.anim.fragment_close_exit
                )
            }
            replace(R.id.fragmentContainer, fragment)
            commit()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app = getAppComponent() as DefaultAppComponent
        val session = getSessionComponent()
        // The map holds only DordaVexSettingsViewModel, and the Provider builds a new instance on
        // each call. newBuilder() yields a separate Moshi, so adding PuckDataAdapterFactory leaves
        // app.moshi itself unchanged.
        viewModelFactory = ViewModelFactory(mapOf(DordaVexSettingsViewModel::class.java to Provider {
            DordaVexSettingsViewModel(
                session.getSettingsStore(),
                session.getUserRepository(),
                app.moshi.newBuilder().add(PuckDataAdapterFactory).build(),
                app.getAdminManagementView(),
                app.remoteConfig
            )
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered in onCreate, so it is in place before any child fragment is
        // added.
        addBackPressedCallback(backPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent. The view goes through the binding holder, so binding is
        // readable only after this step.
        return FragmentDordavexBinding.inflate(inflater, null, false).run {
            createView(this, this@DordaVexSettingsFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created here with the injected factory so that the child fragments share this instance
        val viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(DordaVexSettingsViewModel::class.java)
        viewModel.events.observe(viewLifecycleOwner, EventObserver { onPuckEvent(viewModel, it) })
        // On recreation the FragmentManager restores the previous child itself, and replacing it
        // here would throw that restored state away.
        if (savedInstanceState == null) {
            // Missing arguments or a missing key both give false, which opens the list.
            val startPairing = arguments?.getBoolean("start.pairing", false) ?: false
            replaceChildFragment(
                if (startPairing) PuckScanFragment() else PuckListFragment(),
                addToBackStack = false,
                animate = false
            )
        }
    }

    /**
     * Pairing, done or refused, ends on the list: the one below the scanner, or a new one in its
     * place when the scanner was the first screen.
     */
    private fun onPuckEvent(viewModel: DordaVexSettingsViewModel, event: PuckEvent) {
        // Help opens the order link and returns early, so it never changes the child screens.
        if (event == PuckEvent.ShowHelp) {
            ViewInflater.openUri(requireContext(), Uri.parse(viewModel.dordaVexOrderLink.value))
            return
        }
        // An invalid code shows the dialog and then falls through to the same navigation as a
        // finished pairing.
        if (event == PuckEvent.InvalidCode) {
            showDialog(R.string.accessories_invalidCode_title, R.string.accessories_invalidCode_text, null)
        }
        // popBackStackImmediate returns false when the scanner was added without a back stack
        // entry, as happens when it is the first screen.
        if (!childFragmentManager.popBackStackImmediate()) {
            replaceChildFragment(PuckListFragment(), addToBackStack = false, animate = true)
        }
    }

    override fun createView(
        binding: FragmentDordavexBinding,
        fragment: Fragment,
        initializer: ((FragmentDordavexBinding) -> Unit)?
    ): View {
        // initBinding and createView both end here, so the holder is the only owner of the
        // binding.
        return bindingHolder.createView(binding, fragment, initializer)
    }

    override fun initBinding(
        binding: FragmentDordavexBinding,
        fragment: Fragment,
        block: ((FragmentDordavexBinding) -> Unit)?
    ): View = createView(binding, fragment, block)
}
