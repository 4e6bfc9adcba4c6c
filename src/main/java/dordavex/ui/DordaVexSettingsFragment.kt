package dordavex.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.zalmenex.util.ViewFactory
import app.ui2.addBackPressedCallback
import extensions.bundleOf
import javax.inject.Inject
import dordavex.databinding.FragmentDordavexBinding
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.dordavex.settings.DordaVexSettingsViewModel

class DordaVexSettingsFragment : BaseFragment(), ViewFactory<FragmentDordavexBinding> {

    private val bindingHolder = ViewBindingHolderImpl<FragmentDordavexBinding>()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Enabled from the start. Once the check fails, it disables itself, so later back presses are
     * no longer handled here.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!p().X()) {
                isEnabled = false
                p0().z.b()
            }
        }

    }

    companion object {
        /**
         * The flag is stored under "start.pairing", the same key onViewCreated reads back.
         */
        fun newInstance(startPairing: Boolean): DordaVexSettingsFragment {
            return DordaVexSettingsFragment().apply {
                x0(
                    bundleOf(
                        "start.pairing" to startPairing
                    )
                )
            }
        }
    }

    /**
     * Both flags only gate extra calls made before the container's fragment is set. When animate
     * is true, the open/close animation set is applied to this transaction.
     */
    fun replaceChildFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        animate: Boolean
    ) {
        with(p().beginTransaction()) {
            if (addToBackStack) c(null)
            if (animate) {
                setCustomAnimations(
                    R.anim.fragment_open_enter,
                    R.anim.fragment_open_exit,
                    R.anim.fragment_close_enter,
                    R.anim.fragment_close_exit
                )
            }
            g(R.id.fragmentContainer, fragment)
            d()
        }
    }

    override fun V(savedInstanceState: Bundle?) {
        super.V(savedInstanceState)
        addBackPressedCallback(backPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentDordavexBinding.inflate(inflater, null, false).run {
            createView(this, this@DordaVexSettingsFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created here with the injected factory so that the child fragments share this instance
        ViewModelProvider(O(), viewModelFactory).get(DordaVexSettingsViewModel::class.java)
        // Only on first creation. After recreation the fragment manager restores the child itself,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            // Missing arguments or a missing key fall back to the list screen.
            val startPairing = y?.getBoolean("start.pairing", false) ?: false
            replaceChildFragment(
                if (startPairing) PuckScanFragment() else PuckListFragment(),
                addToBackStack = false,
                animate = false
            )
        }
    }

    override fun createView(
        binding: FragmentDordavexBinding,
        fragment: Fragment,
        initializer: ((FragmentDordavexBinding) -> Unit)?
    ): View {
        return bindingHolder.createView(binding, fragment, initializer)
    }
}
