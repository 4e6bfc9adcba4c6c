/*
 * Shows one shift: the toolbar title comes from its Swish number, the list shows its shift row, QR
 * link and sellers, and two buttons sit at the bottom. onCreate builds a ViewModelFactory from the
 * fragment arguments. onCreateView finds each required child view and wraps them in a
 * ListScreenBinding. onViewCreated then wires the toolbar menu, the SellerListAdapter and the
 * buttons. Each emission of viewModel.shift refills the adapter's ListState, refreshes it and
 * updates the title and the share button. Seller taps and a finished deletion both leave through
 * navigate with a ShiftAction.
 */
package app.meldalix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ToolbarBinding
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import com.melsanor.apputils.appcompat.ui.ScreenClickListener
import com.melsanor.apputils.appcompat.ui.UiUtils
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.button.MaterialButton
import common.ViewBindingHolder
import app.zalmenex.util.formatSwishNumber
import app.screens.databinding.ListScreenBinding
import app.dataresult.DataResult
import di.ViewModelFactory
import app.ui.common.InfoDialog
import navigation.navigate
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.repository.model.Seller
import shiftdetails.ShiftDetailsArgs
import shiftdetails.ShiftDetailsComponentImpl
import app.shifts.ShiftAction
import app.util.SpacingHelper
import spacing.setTitleWithSpacers
import app.ui2.addBackPressedAction
import app.ui2.applyDefaultInsets
import app.ui2.applyCompactInsets
import app.ui2.applyScrollInsets
import app.ui2.attachElevationOnScroll
import app.ui2.getSessionComponent
import app.ui2.observe
import app.ui2.setCloseNavigationIcon
import app.ui2.showErrorDialog
import views.inflateMenu
import views.setupToolbar
import java.util.Collections

class TorraLorDetailsFragment : Fragment(),
        ViewBindingHolder<ListScreenBinding> by ViewBindingHolderImpl<ListScreenBinding>() {

    /**
     * Must be set in onCreate before viewModel is first read; viewModels creates the ViewModel
     * lazily on first access, using this factory.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel by viewModels<TorraLorDetailsViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = getSessionComponent()
        // requireArguments throws if the fragment has no arguments. A missing "arg-shift" fails
        // the !! with NullPointerException, while a missing "arg-is-new" reads as false.
        val args = ShiftDetailsArgs(
                shift = requireArguments().getParcelable("arg-shift")!!,
                isNew = requireArguments().getBoolean("arg-is-new")
        )
        // The factory knows only TorraLorDetailsViewModel. Any other ViewModel class will not be
        // created through it.
        viewModelFactory = ViewModelFactory(
                Collections.singletonMap(
                        TorraLorDetailsViewModel::class.java,
                        ShiftDetailsComponentImpl(component, args, null).viewModelProvider
                )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with no parent, so its root gets no LayoutParams from the container
        // during inflation.
        val view = inflater.inflate(R.layout.fragment_torralor_details, null, false)
        // id always holds the view currently being looked up, so if a lookup returns null, the
        // error below names that view.
        var id = R.id.actionButtonContainer
        // Each lookup runs only if every earlier one succeeded. The first missing view ends the
        // nesting and falls through to the throw.
        val actionButtonContainer = UiUtils.findViewInChildren(view, id) as LinearLayout?
        if (actionButtonContainer != null) {
            id = R.id.buttonDone
            val buttonDone = UiUtils.findViewInChildren(view, id) as MaterialButton?
            if (buttonDone != null) {
                id = R.id.buttonShare
                val buttonShare = UiUtils.findViewInChildren(view, id) as SwishCtaButton?
                if (buttonShare != null) {
                    id = R.id.loading
                    val loading = UiUtils.findViewInChildren(view, id) as ContentLoadingProgressBar?
                    if (loading != null) {
                        id = R.id.recycler_view
                        val recyclerView = UiUtils.findViewInChildren(view, id) as RecyclerView?
                        if (recyclerView != null) {
                            id = R.id.toolbar
                            val toolbar = UiUtils.findViewInChildren(view, id)
                            if (toolbar != null) {
                                val toolbarBinding = ToolbarBinding.bind(toolbar)
                                // The found views are passed in ListScreenBinding's constructor
                                // order, and the root cast requires the layout root to be a
                                // ConstraintLayout.
                                return initBinding(
                                        ListScreenBinding(
                                                view as ConstraintLayout,
                                                actionButtonContainer,
                                                buttonDone,
                                                buttonShare,
                                                loading,
                                                recyclerView,
                                                toolbarBinding
                                        ),
                                        this
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. If the progress bar were absent, for example, id
        // would still be R.id.loading and the message would name it.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.contentHolder.toolbar as Toolbar) {
            setBackgroundColor(requireContext().getColor(R.color.background_secondary))
            applyScrollInsets(this)
            setupToolbar()
            // The handler returns true only for delete_shift, marking that item as handled; other
            // items return false.
            inflateMenu(R.menu.view_shift_menu) {
                when (it.itemId) {
                    R.id.delete_shift -> {
                        // deleteResult is observed only after the user confirms in this dialog.
                        // Before that, no delete results reach the progress bar or navigation.
                        InfoDialog(requireContext()).showInfoDialog(
                                title = R.string.COMPANY_SALE_SHIFT_REMOVE_CONFIRMATION_TITLE,
                                message = R.string.remove_shift_confirm_message,
                                positiveText = R.string.remove_shift_confirm_positive,
                                negativeText = R.string.GENERAL_CANCEL,
                                positiveCallback = {
                                    observe(viewModel.deleteResult) { result ->
                                        when (result) {
                                            // Loading shows the progress bar. Success and Error
                                            // both hide it before moving on, so it never stays
                                            // visible after a result.
                                            DataResult.Loading -> binding.progressBar.show()
                                            is DataResult.Success<String> -> {
                                                binding.progressBar.hide()
                                                // The String returned by the delete is passed on
                                                // inside a NameChanged action.
                                                navigate(ShiftAction.NameChanged(result.data))
                                            }
                                            is DataResult.Error -> {
                                                binding.progressBar.hide()
                                                showErrorDialog(result.throwable)
                                            }
                                        }
                                    }
                                },
                                textColor = R.color.red500
                        )
                        true
                    }
                    else -> false
                }
            }
        }

        // A tapped seller row is forwarded as a SellerSelected action; the adapter's click
        // listener supplies the Seller.
        val adapter = SellerListAdapter(
                context = requireContext(),
                sellerListener = object : SellerSelectListener {
                    override fun onSellerSelected(seller: Seller) {
                        navigate(ShiftAction.SellerSelected(seller))
                    }
                }
        )

        with(binding) {
            recyclerView.apply {
                // The toolbar gains elevation as the list scrolls.
                attachElevationOnScroll(contentHolder.toolbar as Toolbar)
                layoutManager = LinearLayoutManager(requireContext())
                // Inside apply, the bare name adapter resolves to the local SellerListAdapter,
                // while this.adapter is the RecyclerView property.
                this.adapter = adapter
            }

            SpacingHelper.applyDefaultSpacing(ctaButton)
            SpacingHelper.applyDefaultSpacing(actionButton)

            // The root view gets compact insets and the container gets default insets.
            applyCompactInsets(view)
            applyDefaultInsets(container)

            // A new shift shows Done and no close icon. Otherwise the close icon shows and Done
            // is hidden.
            if (viewModel.isNew) {
                actionButton.isVisible = true
            } else {
                setCloseNavigationIcon(contentHolder.toolbar as Toolbar)
                actionButton.isVisible = false
            }
        }

        // Each new shift value updates the title, refills the list and shows or hides the share
        // button.
        observe(viewModel.shift) { shift ->
            with(binding.contentHolder.toolbar as Toolbar) {
                setTitleWithSpacers(
                        when {
                            // The name is used when it is non-blank; otherwise the formatted
                            // number is shown.
                            !shift.swishNumber.name.isBlank() -> shift.swishNumber.name
                            else -> shift.swishNumber.formatSwishNumber()
                        }
                )
            }

            // dataSource is the adapter's ListState. All four fields are assigned before refresh,
            // so fillItems sees one consistent state and shiftLink is set before it is read.
            val shiftData = adapter.dataSource
            shiftData.apply {
                this.shift = shift
                shiftLink = viewModel.shiftUri.toString()
                // New shifts hide the seller section entirely.
                hideSellers = viewModel.isNew
                // A rebuild here leaves sellersCollapsed as it is, so a list expanded by the
                // show-all tap stays expanded across shift updates.
                refresh(adapter.context, false)
            }

            with(binding) {
                // The check is made again on every emission, so the button disappears once an
                // updated shift reports that it has ended.
                ctaButton.isVisible = !shift.hasEnded()
            }
        }

        // Share sends the invite link; Done goes back to where the details were opened from.
        binding.ctaButton.setOnClickListener(ActionClickListener(this, 25))
        binding.actionButton.setOnClickListener(ScreenClickListener(this, 16))
        // If fragmentManager is null, the safe call makes the back press do nothing here.
        addBackPressedAction { fragmentManager?.popBackStack() }
    }
}
