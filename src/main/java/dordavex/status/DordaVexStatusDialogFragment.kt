/*
 * Shows a full-screen dialog with the status of one paired accessory and lets the user connect,
 * disconnect, stop using it or pair a new one. onAttach builds the dependencies by hand, and
 * onCreate turns the Bluetooth data source into a control helper. onCreateView binds the required
 * child views into a DordaVexStatusBinding kept by viewBindingHolder, and onViewCreated sets
 * default button actions. It then collects the view model's device items and, for each
 * PairedDevice, rewrites titles, labels, click listeners and image by its status, so the latest
 * emission decides what each button does.
 */
package dordavex.status

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.PairingContract.PairingItem.PairedDevice
import app.zalmenex.util.PairingContract.PairingState.Paired
import app.zalmenex.util.PairingContract.PairingState.Unpaired
import app.zalmenex.util.ViewFactory
import app.calravik.BaseDialogFragment
import app.ui2.collectFlow
import app.ui2.getAppComponent
import app.ui2.getSessionComponent
import di.ViewModelFactory
import dordavex.ui.DordaVexSettingsFragment
import javax.inject.Provider
import ble.gatt.BluetoothStatusDataSource
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.button.MaterialButton
import databinding.DordaVexStatusBinding
import javax.inject.Inject
import dordavex.ui2.BluetoothStatusControlHelper
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.dordavex.util.BatteryIndicatorView
import databinding.ToolbarBinding
import views.setToolbarTitle

class DordaVexStatusDialogFragment : BaseDialogFragment(), ViewFactory<DordaVexStatusBinding> {

    /**
     * Assigned in onAttach from the app component; DismissAction reads it through its owner to
     * record an event before dismissing.
     */
    @Inject
    lateinit var analyticsTracker: AdminManagementView

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var bluetoothStatusDataSource: BluetoothStatusDataSource

    /**
     * Created on first access through viewModelFactory, so it must not be read before onAttach has
     * set that factory.
     */
    val viewModel: DordaVexStatusViewModel by viewModels { viewModelFactory }

    /**
     * Only readable after createView has passed a binding to viewBindingHolder, which happens at
     * the end of a successful onCreateView.
     */
    override val binding get() = viewBindingHolder.binding

    /**
     * Set in onCreate; the pair-new-device click uses it, so it exists before any click can
     * arrive.
     */
    lateinit var bluetoothStatusManager: BluetoothStatusControlHelper

    private val viewBindingHolder = ViewBindingHolderImpl<DordaVexStatusBinding>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The session is captured by the Provider below and only read when the view model is first
        // created, which supplies its three constructor arguments.
        val session = getSessionComponent()
        analyticsTracker = getAppComponent().getAdminManagementView()
        // Must be set here because onCreate passes it to BluetoothStatusControlHelper.
        bluetoothStatusDataSource = BluetoothStatusDataSource(context)
        viewModelFactory = ViewModelFactory(mapOf(DordaVexStatusViewModel::class.java to Provider {
            DordaVexStatusViewModel(session.getSettingsStore(), session.getNavigator(), session.getUserRepository())
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same style that getTheme returns, so both paths give the dialog the same fullscreen
        // theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated)
        bluetoothStatusManager = BluetoothStatusControlHelper(this, bluetoothStatusDataSource)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so no container layout params apply; the root is cast to
        // ConstraintLayout when the binding is built.
        val view = inflater.inflate(R.layout.fragment_dordavex_status, null, false)
        // Required children are looked up in order; the first one missing is reported by its id
        var missingId = R.id.batteryIndicator
        val batteryIndicator = UiUtils.findViewInChildren(view, R.id.batteryIndicator) as BatteryIndicatorView?
        if (batteryIndicator != null) {
            missingId = R.id.connectionImage
            val connectionImage = UiUtils.findViewInChildren(view, R.id.connectionImage) as ImageView?
            if (connectionImage != null) {
                missingId = R.id.imageGuideLine
                val imageGuideLine = UiUtils.findViewInChildren(view, R.id.imageGuideLine) as Guideline?
                if (imageGuideLine != null) {
                    missingId = R.id.negativeButton
                    val negativeButton = UiUtils.findViewInChildren(view, R.id.negativeButton) as MaterialButton?
                    if (negativeButton != null) {
                        missingId = R.id.pairNewDeviceButton
                        val pairNewDeviceButton = UiUtils.findViewInChildren(view, R.id.pairNewDeviceButton) as MaterialButton?
                        if (pairNewDeviceButton != null) {
                            missingId = R.id.positiveButton
                            val positiveButton = UiUtils.findViewInChildren(view, R.id.positiveButton) as SwishCtaButton?
                            if (positiveButton != null) {
                                missingId = R.id.statusSubtitle
                                val statusSubtitle = UiUtils.findViewInChildren(view, R.id.statusSubtitle) as TextView?
                                if (statusSubtitle != null) {
                                    missingId = R.id.statusTitle
                                    val statusTitle = UiUtils.findViewInChildren(view, R.id.statusTitle) as TextView?
                                    if (statusTitle != null) {
                                        missingId = R.id.toolbar
                                        // Unlike the other children, the toolbar is not cast but
                                        // wrapped in its own ToolbarBinding.
                                        val toolbarView = UiUtils.findViewInChildren(view, R.id.toolbar)
                                        if (toolbarView != null) {
                                            val toolbar = ToolbarBinding.bind(toolbarView)
                                            // Storing the binding through createView is what makes
                                            // the binding property usable in onViewCreated.
                                            return createView(
                                                DordaVexStatusBinding(
                                                    view as ConstraintLayout,
                                                    batteryIndicator,
                                                    connectionImage,
                                                    imageGuideLine,
                                                    negativeButton,
                                                    pairNewDeviceButton,
                                                    positiveButton,
                                                    statusSubtitle,
                                                    statusTitle,
                                                    toolbar
                                                ),
                                                this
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
        // Reached only when a lookup returned null, and missingId then holds that view's id; for
        // example a missing positiveButton leaves R.id.positiveButton, whose resource name goes
        // into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createView(
        binding: DordaVexStatusBinding,
        fragment: Fragment,
        bindingInitializer: ((DordaVexStatusBinding) -> Unit)?
    ): View {
        // All binding storage is delegated to viewBindingHolder, which the binding getter reads
        // back.
        return viewBindingHolder.createView(binding, fragment, bindingInitializer)
    }

    /**
     * Forwards to createView, so both entry points store the binding in the same holder.
     */
    override fun initBinding(
        binding: DordaVexStatusBinding,
        fragment: Fragment,
        block: ((DordaVexStatusBinding) -> Unit)?
    ): View = createView(binding, fragment, block)

    override fun getTheme(): Int {
        return R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.toolbar.toolbar as Toolbar).setToolbarTitle(R.string.accessories_DordaVex_label)

        binding.pairNewDeviceButton.setOnClickListener {
            // Goes on only once Bluetooth is on and permitted; until then the click does nothing here.
            bluetoothStatusManager.prepareBluetooth {
                // Dismisses first, then replaces mainContainer in the host activity with the
                // settings fragment and adds the transaction to the back stack so Back returns to
                // the previous screen.
                dismiss()
                requireActivity().supportFragmentManager.beginTransaction().addToBackStack(null)
                    .replace(R.id.mainContainer, DordaVexSettingsFragment.newInstance(true)).commit()
            }
        }

        // Default action only: the collector replaces it in the Unpaired and fallback branches,
        // but the Paired branch leaves whatever listener was set last.
        binding.positiveButton.setOnClickListener {
            dismiss()
        }

        // Default action only; every branch of the collector installs its own listener.
        binding.negativeButton.setOnClickListener {
            dismiss()
        }

        // Runs for each item from device.items; items that are not PairedDevice leave the current
        // texts and listeners unchanged.
        collectFlow(viewModel.getDeviceStates()) {
            if (it is PairedDevice) {
                val deviceName = it.displayName()
                val deviceState = it.status
                val deviceBatteryLevel: Float = it.batteryLevel

                // In the Unpaired status the dialog shows the connected title, the battery level
                // and a disconnect button.
                if (deviceState == Unpaired) {
                    binding.statusTitle.text = getString(R.string.accessories_handleConnected_title, deviceName)

                    binding.batteryIndicator.percentage = deviceBatteryLevel
                    // Hides the indicator for a level of zero or below; for example 0.0 hides it
                    // while 0.35 shows it with that percentage.
                    binding.batteryIndicator.isVisible = deviceBatteryLevel > 0

                    binding.statusSubtitle.setText(R.string.accessories_handleConnected_text)
                    binding.positiveButton.setText(R.string.GENERAL_ALERT_OK)
                    binding.positiveButton.setOnClickListener { dismiss() }
                    binding.negativeButton.setText(R.string.accessories_disconnect_label)

                    binding.negativeButton.setOnClickListener {
                        // disconnectIfConnected rereads device.state at click time, so the click
                        // does nothing if the status has left Unpaired by then.
                        viewModel.disconnectIfConnected()
                    }

                    // context is null once the fragment is detached; null is then passed and the
                    // image is cleared.
                    binding.connectionImage.setImageDrawable(context?.let {
                        ContextCompat.getDrawable(it, R.drawable.puck_connected)
                    })
                } else if (deviceState == Paired) {
                    binding.statusTitle.setText(R.string.accessories_handleReconnecting_title)
                    binding.statusSubtitle.text = getString(R.string.accessories_handleReconnecting_text, deviceName)
                    binding.positiveButton.setText(R.string.accessories_tryReconnecting_label)
                    binding.negativeButton.setText(R.string.accessories_doneUsingAccessory)

                    binding.negativeButton.setOnClickListener {
                        // Stops the search, records the event through analyticsTracker and
                        // dismisses, in that order.
                        DismissAction(this@DordaVexStatusDialogFragment).invoke()
                    }

                    binding.connectionImage.setImageDrawable(context?.let {
                        ContextCompat.getDrawable(it, R.drawable.puck_connecting)
                    })
                } else {
                    // Any status other than Unpaired or Paired lands here and offers to connect.
                    binding.statusTitle.setText(R.string.accessory_handleDisconnected_title)
                    binding.statusSubtitle.text = getString(R.string.accessory_handleDisconnected_text, deviceName)
                    binding.positiveButton.setText(R.string.accessories_connect_label)
                    binding.negativeButton.setText(R.string.GeneralStrings_Close)
                    binding.negativeButton.setOnClickListener { dismiss() }

                    binding.positiveButton.setOnClickListener {
                        // The stored value is read at click time and split at its first colon into
                        // the two showConfirmation arguments; with no colon both arguments are the
                        // whole string.
                        ConnectDeviceAction(viewModel, viewModel.preferences.pairedDordaVex).invoke()
                    }

                    binding.connectionImage.setImageDrawable(context?.let {
                        ContextCompat.getDrawable(it, R.drawable.puck_disconnected)
                    })
                }
            }
        }
    }
}
