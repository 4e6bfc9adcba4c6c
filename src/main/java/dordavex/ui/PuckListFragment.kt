/*
 * Shows the paired pucks in a list driven by the parent's settings view model. Each emission of
 * pairedPucks rebuilds the rows and the empty note, a row's action toggles the connection, and a
 * swipe forgets the puck. The binding lives in a holder that createView fills, the Bluetooth
 * helper is made in onCreate, and the views are wired in onViewCreated.
 */
package dordavex.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.common.SwipeDeleteCallback
import app.ui2.collectFlow
import app.zalmenex.util.ViewFactory
import ble.gatt.BluetoothStatusDataSource
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import com.melsanor.apputils.appcompat.ui.ScreenClickListener
import dordavex.databinding.FragmentPuckListBinding
import dordavex.ui2.BluetoothStatusControlHelper
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.dordavex.settings.DordaVexSettingsViewModel
import views.setToolbarTitle
import views.setupToolbar

/**
 * The paired puck with its status, battery and connect/disconnect button; a swipe forgets it.
 * From here a new puck is paired, after Bluetooth is made ready.
 */
class PuckListFragment : Fragment(), ViewFactory<FragmentPuckListBinding> {

    /**
     * Owns the binding. The binding property reads it from here, and createView is what stores it.
     */
    private val bindingHolder = ViewBindingHolderImpl<FragmentPuckListBinding>()

    override val binding get() = bindingHolder.binding

    /**
     * Made by the parent DordaVexSettingsFragment, which adds this screen only after creating it.
     */
    val viewModel: DordaVexSettingsViewModel by viewModels({ requireParentFragment() })

    /**
     * Assigned in onCreate, so its permission launcher is registered before the fragment starts.
     */
    lateinit var bluetoothStatusControlHelper: BluetoothStatusControlHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each time the fragment is created it gets its own helper, over a new
        // BluetoothStatusDataSource on this fragment's context.
        bluetoothStatusControlHelper = BluetoothStatusControlHelper(this, BluetoothStatusDataSource(requireContext()))
    }

    /**
     * Inflated with no parent and not attached; the fragment manager attaches the returned view,
     * and createView stores the binding with no extra block.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(FragmentPuckListBinding.inflate(inflater, null, false), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.toolbar.toolbar as Toolbar).run {
            setToolbarTitle(R.string.accessories_page_title)
            setupToolbar()
        }

        val adapter = PairedPucksAdapter(requireContext())
        // The callback passes nothing about the row to toggleConnection, so every row's action
        // makes the same call.
        adapter.onActionRequested = { viewModel.toggleConnection() }
        binding.pucksList.layoutManager = LinearLayoutManager(requireContext())
        binding.pucksList.adapter = adapter
        // getDimension gives a size in pixels as a float, and the same value is used for both
        // margins of the swipe callback.
        val margin = resources.getDimension(R.dimen.half_margin)
        // The swipe lambda passes no row to forgetPuck, so which puck is forgotten is left to the
        // view model.
        ItemTouchHelper(SwipeDeleteCallback(requireContext(), adapter, margin, margin) { viewModel.forgetPuck() })
            .attachToRecyclerView(binding.pucksList)

        binding.pairNewButton.setOnClickListener(ScreenClickListener(this, 13))
        binding.orderButton.setOnClickListener(ActionClickListener(this, 20))

        collectFlow(viewModel.pairedPucks) { pucks ->
            adapter.setItems(pucks.map { adapter.PairedPuckItem(it.displayName(), it.status, it.batteryLevel) })
            // Only the note is toggled. The list stays visible and simply has no rows when pucks
            // is empty.
            binding.emptyText.isVisible = pucks.isEmpty()
        }
    }

    override fun createView(
        binding: FragmentPuckListBinding,
        fragment: Fragment,
        block: ((FragmentPuckListBinding) -> Unit)?
    ): View = bindingHolder.createView(binding, fragment, block)

    /**
     * Forwards to createView, so both entry points store the binding in the same holder.
     */
    override fun initBinding(
        binding: FragmentPuckListBinding,
        fragment: Fragment,
        block: ((FragmentPuckListBinding) -> Unit)?
    ): View = createView(binding, fragment, block)

    companion object {
        // Read by the click listeners as they start.
        const val DEFAULT_INDEX = 0
        const val initialVisibilityValue = 0
    }
}
