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
import app.zalmenex.util.formatDateRange
import app.ui.common.InfoDialog
import app.ui.common.SwipeDeleteCallback
import app.ui2.attachElevationOnScroll
import app.ui2.formatBankIdName
import app.ui2.observe
import app.ui2.observeEvent
import app.ui2.requireComponent
import app.ui2.setBackNavigationIcon
import di.ViewModelFactory
import diagnostics.DiffLogger
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.databinding.FragmentSellerListShiftsBinding
import se.valreria.business.login.LoginBaseFragment
import seller.model.SellerSaleShift
import di.provider.ComponentHolder
import di.provider.HeaderItem
import di.provider.TorraLorItem
import di.provider.ShiftComparator
import di.provider.StoredShiftListAdapter
import di.provider.StoredShiftListViewModel
import app.util3.Stopwatch
import ui.sorting.SortComparator
import views.setToolbarTitle
import widgets.tintMenuIcons

class StoredShiftsListFragment : LoginBaseFragment(), ViewFactory<FragmentSellerListShiftsBinding> {

    private val bindingHolder = ViewBindingHolderImpl<FragmentSellerListShiftsBinding>()
    val binding get() = bindingHolder.binding

    /**
     * The factory is read only when viewModel is first used, so viewModel must not be touched
     * before onCreate has assigned viewModelFactory.
     */
    val viewModel: StoredShiftListViewModel by viewModels { viewModelFactory }
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var analytics: AdminManagementView

    /**
     * This is lazy because it needs requireContext(). It is first built in onViewCreated, once the
     * fragment is attached.
     */
    private val adapter: StoredShiftListAdapter by lazy {
        StoredShiftListAdapter(requireContext()).apply {
            clickListeners[-1] = { item -> viewModel.onShiftClicked(item) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireComponent().let {
            viewModelFactory = ViewModelFactory(
                mapOf(
                    StoredShiftListViewModel::class.java to ComponentHolder(it, null).objectProvider
                )
            )
            analytics = it.adminManagementView()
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
        // This times adapter diffs, labelled with the adapter class name.
        adapter.diffLogger = DiffLogger.Timed(adapter.javaClass.simpleName, Stopwatch)

        val swipeHandler = SwipeDeleteCallback(
            context = requireContext(),
            adapter = adapter,
            deleteIconContainerRadius = requireActivity().resources.getDimension(R.dimen.card_corner_radius),
            iconMargin = requireActivity().resources.getDimension(R.dimen.half_margin),
        ) {
            // The swipe callback passes the row position. getDataItem may yield null, in which
            // case confirming deletes nothing.
            showConfirmDeleteStoredShiftDialog(adapter.getDataItem(it))
        }
        ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.recyclerView)

        binding.toolbar.toolbar.setBackNavigationIcon()
        binding.toolbar.toolbar.tintMenuIcons()
        binding.toolbar.toolbar.setToolbarTitle(R.string.title_sales_shifts)
        binding.toolbar.toolbar.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.background_secondary)
        )

        // When the list becomes empty the screen pops itself, but the code below still runs and
        // hands the adapter an empty list.
        observe(viewModel.shifts) { shifts ->
            if (shifts.isEmpty()) {
                parentFragmentManager.popBackStack()
            }

            val shiftsBySwishNumber = shifts.groupBy { it.swishNumber }
            // Shifts are grouped by Swish number, with groups ordered by ShiftComparator and each
            // group flattened to a header followed by its shifts. For example, two numbers with 3
            // and 1 shifts give 6 items.
            val items = shiftsBySwishNumber.keys.sortedWith(ShiftComparator()).flatMap { swishNumber ->
                val shiftsPerSwishNumber = shiftsBySwishNumber[swishNumber].orEmpty()
                val header = HeaderItem(
                    title = swishNumber.name.ifEmpty { swishNumber.number.formatBankIdName() },
                    shiftCount = shiftsPerSwishNumber.size,
                    subtitle = swishNumber.number.formatBankIdName(),
                    numberType = swishNumber.numberType
                )
                val shiftItems = shiftsPerSwishNumber.sortedWith(SortComparator.BY_FILE_NAME_DESC).map { s ->
                    TorraLorItem(
                        id = s.id,
                        name = s.shiftName,
                        dateRange = formatDateRange(s.validFrom, s.validTo),
                        isExpired = s.isExpired,
                        isActive = s.isActive,
                        shift = s
                    )
                }

                listOf(header) + shiftItems
            }

            adapter.setItems(items, false)
        }

        // The spinner is shown before the login starts, and ResultObserver hides it again on error
        // or success.
        observeEvent(viewModel.loginEvent) { shift ->
            binding.loading.show()
            presenter.loginToShift(shift.id, true)
        }
    }

    override fun createView(
        binding: FragmentSellerListShiftsBinding,
        fragment: Fragment,
        onDestroy: ((FragmentSellerListShiftsBinding) -> Unit)?
    ): View = bindingHolder.createView(binding, fragment, onDestroy)

    private fun showConfirmDeleteStoredShiftDialog(shift: SellerSaleShift?) {
        InfoDialog(requireContext()).showInfoDialog(
            title = R.string.delete_stored_shift_confirm_title,
            message = R.string.COMPANY_SALE_SHIFT_SELLER_REMOVE_CONFIRMATION_MESSAGE,
            positiveText = R.string.delete_stored_shift_confirm_delete,
            negativeText = R.string.GENERAL_CANCEL,
            textColor = R.color.red500,
            positiveCallback = { shift?.let(viewModel::deleteStoredShift) },
            dismissCallback = { adapter.notifyDataSetChanged() }
        )
    }
}
