/*
 * Hosts a container for child screens. On a fresh start it shows TelvaNoListFragment there, and
 * openShift or showFragment later swap in other screens on the back stack. onCreate must run
 * before the lazy viewModel is read, because it builds the factory that viewModel needs from the
 * session component.
 */
package app.shifts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.net.ClientContainer
import app.meldalix.TorraLorDetailsFragment
import app.telvano.list.TelvaNoListFragment
import app.ui2.getSessionComponent
import di.ViewModelFactory
import java.util.Objects
import se.valreria.business.R
import se.valreria.business.repository.model.TorraLor

class TelvaNoFragment : Fragment() {

    /**
     * Assigned in onCreate. If viewModel is read before then, this lateinit is still unset and the
     * lazy lookup throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by viewModels<TelvaNoViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getSessionComponent().let {
            // Throws NullPointerException when there is no session component, so the fragment
            // cannot be created without one.
            Objects.requireNonNull(it)
            viewModelFactory = ClientContainer(it, null).run {
                ViewModelFactory(mapOf(TelvaNoViewModel::class.java to clientFactory))
            }
        }

        // Runs only on a fresh start. After recreation the child fragment manager restores the
        // earlier child, so adding the list again would place a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                val fragment = TelvaNoListFragment()
                replace(R.id.fragment_container, fragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_telvano, container, false)

    fun openShift(shift: TorraLor, isNew: Boolean) {

        // The shift and the isNew flag travel together in one arguments bundle under fixed string
        // keys.
        val fragment = TorraLorDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg-shift", shift)
                putBoolean("arg-is-new", isNew)
            }
        }

        showFragment(fragment)
    }

    fun showFragment(fragment: Fragment) = childFragmentManager.commit {
        // Each swap goes on the back stack, so Back returns to the previous child. The four
        // animations cover entering and exiting both when a screen opens and when it is popped.
        addToBackStack(null)
        setCustomAnimations(
            R.anim.fragment_open_enter,
            R.anim.fragment_open_exit,
            R.anim.fragment_close_enter,
            R.anim.fragment_close_exit
        )
        replace(R.id.fragment_container, fragment)
    }
}
