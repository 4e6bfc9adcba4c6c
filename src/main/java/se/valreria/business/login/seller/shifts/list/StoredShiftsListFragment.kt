/*
 * Shows the seller's stored shifts grouped by Swish number, with swipe-to-delete behind a
 * confirmation dialog. The view model's shifts list feeds the adapter: it is rebuilt into a header
 * row per number, followed by that number's shifts. A shift chosen in the view model's result
 * event turns on the spinner and goes to the presenter. ResultObserver reads this fragment's
 * binding, viewModel, analytics and presenter, so these must be ready before it runs.
 */
package se.valreria.business.login.seller.shifts.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.ViewFactory
import app.zalmenex.util.formatRange
import app.ui.common.InfoDialog
import app.ui.common.SwipeDeleteCallback
import app.ui2.attachElevationOnScroll
import app.ui2.formatBankIdName
import app.ui2.observe
import app.ui2.observeEvent
import app.ui2.getAppComponent
import app.ui2.setBackNavigationIcon
import di.ViewModelFactory
import logging.AppLogger
import com.melsanor.apputils.appcompat.ui.UiUtils
import androidx.core.util.set
import androidx.lifecycle.ViewModel
import javax.inject.Provider
import di.provider.ShiftClickListener
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.databinding.FragmentSellerListShiftsBinding
import se.valreria.business.login.LoginBaseFragment
import seller.model.SellerSaleShift
import seller.model.SellerSwishNumber
import di.provider.ComponentHolder
import di.provider.HeaderItem
import di.provider.TorraLorItem
import di.provider.ShiftComparator
import di.provider.StoredShiftListAdapter
import di.provider.StoredShiftListViewModel
import app.util3.Stopwatch
import ui.sorting.SortComparator
import views.setToolbarTitle

class StoredShiftsListFragment : LoginBaseFragment(), ViewFactory<FragmentSellerListShiftsBinding> {

    private val bindingHolder = ViewBindingHolderImpl<FragmentSellerListShiftsBinding>()
    override val binding get() = bindingHolder.binding

    /**
     * The factory is read only when viewModel is first accessed, so onCreate must assign
     * viewModelFactory before anything touches viewModel.
     */
    val viewModel: StoredShiftListViewModel by viewModels { viewModelFactory }
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var analytics: AdminManagementView

    /**
     * Built lazily because requireContext needs the fragment attached. The click listener is
     * stored in the adapter's clickListeners under key -1 through the SparseArray set operator.
     */
    val adapter: StoredShiftListAdapter by lazy {
        StoredShiftListAdapter(requireContext()).apply {
            clickListeners[-1] = ShiftClickListener(this@StoredShiftsListFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory maps only StoredShiftListViewModel. Its Provider builds the instance from a
        // ComponentHolder over the app component when the factory asks for one.
        getAppComponent().let {
            viewModelFactory = ViewModelFactory(
                mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                    StoredShiftListViewModel::class.java to Provider { ComponentHolder(it, null).objectProvider.get() }
                )
            )
            analytics = it.getAdminManagementView()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(FragmentSellerListShiftsBinding.inflate(inflater), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@StoredShiftsListFragment.adapter
        }
        recyclerView.attachElevationOnScroll(binding.toolbar.toolbar)
        // The adapter's timings are logged at debug level as "tag: message", tagged with the
        // adapter's class name.
        adapter.tracer = Stopwatch.LoggingStopwatch(adapter.javaClass.simpleName) { tag, message -> AppLogger.debug("%s: %s", tag, message) }

        // The adapter also acts as the swipe filter. A swipe only opens the confirmation dialog
        // for the swiped row's data item, which may be null; deletion waits for the user.
        val swipeHandler = SwipeDeleteCallback(
            context = requireContext(),
            filter = adapter,
            cornerRadius = requireActivity().resources.getDimension(R.dimen.card_corner_radius),
            verticalMargin = requireActivity().resources.getDimension(R.dimen.half_margin),
        ) {
            showConfirmDeleteStoredShiftDialog(adapter.getDataItem(it))
        }
        ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.recyclerView)

        setBackNavigationIcon(binding.toolbar.toolbar)
        UiUtils.tintMenuIcons(binding.toolbar.toolbar.menu, binding.toolbar.toolbar)
        binding.toolbar.toolbar.setToolbarTitle(R.string.title_sales_shifts)
        binding.toolbar.toolbar.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.background_secondary)
        )

        // When the list becomes empty, the screen pops itself off the back stack. The code still
        // runs on and gives the adapter an empty list.
        observe(viewModel.shifts) { shifts ->
            if (shifts.isEmpty()) {
                parentFragmentManager.popBackStack()
            }

            // For example, two shifts on number A and one on B give five rows: header A (count 2),
            // A's two shifts with active ones first, header B (count 1), and B's shift. Groups are
            // ordered by ShiftComparator, not by first appearance.
            val shiftsBySwishNumber = shifts.groupBy { it.swishNumber }
            val items = shiftsBySwishNumber.keys.sortedWith(ShiftComparator<SellerSwishNumber>()).flatMap { swishNumber ->
                val shiftsPerSwishNumber = shiftsBySwishNumber[swishNumber].orEmpty()
                val header = HeaderItem(
                    name = swishNumber.name.ifEmpty { swishNumber.number.formatBankIdName() },
                    itemCount = shiftsPerSwishNumber.size,
                    swishNumber = swishNumber.number,
                    numberType = swishNumber.numberType
                )
                val shiftItems = shiftsPerSwishNumber.sortedWith(SortComparator.BY_ACTIVE_FIRST).map { s ->
                    TorraLorItem(
                        shiftId = s.id,
                        shiftName = s.shiftName,
                        validity = formatRange(s.validFrom, s.validTo),
                        hasExpired = s.isExpired(),
                        isActive = s.isActive,
                        dataItem = s
                    )
                }

                listOf(header) + shiftItems
            }

            adapter.setItems(items, false)
        }

        // Each event fires once: it shows the spinner and passes the shift's id, with true, to the
        // presenter.
        observeEvent(viewModel.result) { shift ->
            binding.loading.show()
            presenter.showMessage(shift.id, true)
        }
    }

    /**
     * Both binding methods delegate to bindingHolder, which owns the binding that the binding
     * property reads.
     */
    override fun createView(
        binding: FragmentSellerListShiftsBinding,
        fragment: Fragment,
        onDestroy: ((FragmentSellerListShiftsBinding) -> Unit)?
    ): View = bindingHolder.createView(binding, fragment, onDestroy)

    override fun initBinding(
        binding: FragmentSellerListShiftsBinding,
        fragment: Fragment,
        block: ((FragmentSellerListShiftsBinding) -> Unit)?
    ): View = bindingHolder.initBinding(binding, fragment, block)

    /**
     * Confirming deletes the shift through the view model only if it is non-null. Dismissing calls
     * notifyDataSetChanged, which redraws every row so a row swiped away but not deleted shows
     * again.
     */
    private fun showConfirmDeleteStoredShiftDialog(shift: SellerSaleShift?) {
        InfoDialog(requireContext()).showInfoDialog(
            title = R.string.delete_stored_shift_confirm_title,
            message = R.string.COMPANY_SALE_SHIFT_SELLER_REMOVE_CONFIRMATION_MESSAGE,
            positiveText = R.string.delete_stored_shift_confirm_delete,
            negativeText = R.string.GENERAL_CANCEL,
            textColor = R.color.red500,
            positiveCallback = { shift?.let(viewModel::deleteShift) },
            dismissCallback = { adapter.notifyDataSetChanged() }
        )
    }
}
