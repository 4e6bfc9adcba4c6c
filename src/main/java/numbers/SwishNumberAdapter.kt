/*
 * Shows Swish numbers in a RecyclerView, grouped under organization header rows that expand and
 * collapse. ListState holds the inputs: the numbers, the selected number string and the set of
 * expanded organization numbers. fillItems turns those inputs into a flat list of header and
 * number items. setNumbers stores new data, may expand one organization, and then calls refresh.
 * Clicking a header toggles its organization in the set and refreshes again. getChangePayload then
 * marks only the expansion change, so onPartialBind can animate the chevron instead of rebinding
 * the whole row. Clicking a number row hands its SwishNumber to onNumberSelected, and clicking the
 * info icon shows a tooltip.
 */
package numbers

import adapters.DataSourceAdapter
import adapters.Diffable
import adapters.DiffableListAdapter
import adapters.ViewHolderAction
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.util.formatSwishNumber
import app.ui.TooltipView
import comparators.OrganizationComparator
import databinding.ListItemOrgHeaderBinding
import databinding.ListItemSwishNumberBinding
import se.valreria.business.R
import se.valreria.business.repository.model.SwishNumber
import views.waitForLayout

internal class SwishNumberAdapter(
    context: Context,
) : DataSourceAdapter<SwishNumberAdapter.ListState, RecyclerView.ViewHolder>(context, SwishNumberAdapter.ListState()) {

    /**
     * Called from the row click listener with the tapped number; while it is null, taps on number
     * rows do nothing.
     */
    var onNumberSelected: ((SwishNumber) -> Unit)? = null

    /**
     * Types 1 and 2 must stay in step with the branches in createHolder, which throws for any
     * other value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataSource.getItem(position)) {
            is ListItem.OrganizationItem -> 1
            is ListItem.SwishNumberItem -> 2
        }
    }

    override fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        1 -> ItemViewHolder.HeaderViewHolder(parent)

        2 -> ItemViewHolder.SwishNumberViewHolder(parent)

        else -> error("Unrecognized viewType: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemViewHolder

        if (holder is ItemViewHolder.SwishNumberViewHolder) {
            val item = dataSource.getItem(position) as ListItem.SwishNumberItem

            // When the name is blank, the formatted number becomes the title and showNumber is
            // false, so the number is not shown twice.
            holder.binding.swishNumberName.text = item.swishNumber.name.ifBlank {
                item.swishNumber.formatSwishNumber()
            }

            holder.binding.checkMark.visibility = if (item.isSelected) View.VISIBLE else View.GONE

            holder.binding.swishNumber.showSwishNumber(
                swishNumber = item.swishNumber.formatSwishNumber(),
                type = item.swishNumber.type,
                showNumber = item.swishNumber.name.isNotBlank()
            )
        } else if (holder is ItemViewHolder.HeaderViewHolder) {
            val item = dataSource.getItem(position) as ListItem.OrganizationItem

            holder.binding.organizationName.text = item.name
            // The angles 270 and 90 match the targets that onPartialBind animates to, so a full
            // bind and an animated bind end in the same pose.
            if (item.isExpanded)
                holder.binding.chevron.rotation = 270f
            else
                holder.binding.chevron.rotation = 90f
        }
    }

    override fun onPartialBind(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        holder as ItemViewHolder
        // Only the expansion payload on a header row is handled, and the chevron animates from its
        // current angle.
        if (payloads.contains(ListState.PAYLOAD_EXPANDED_CHANGED) && holder is ItemViewHolder.HeaderViewHolder) {
            val item = dataSource.getItem(position) as ListItem.OrganizationItem
            if (item.isExpanded)
                holder.binding.chevron.animate().rotation(270f)
            else
                holder.binding.chevron.animate().rotation(90f)
        }
    }

    fun setNumbers(numbers: List<SwishNumber>, selectedNumber: String?) {
        // expandedOrganizations is not cleared here, so organizations expanded earlier stay
        // expanded across calls.
        dataSource.numbers = numbers

        dataSource.selectedNumber = selectedNumber

        val organizationMap = numbers.groupBy { it.organization }

        // This is also true for an empty list, but then firstOrNull below yields null and nothing
        // is expanded.
        val hasSingleOrganization = organizationMap.size < 2
        // The selected number's organization is expanded so the check mark is visible. If no
        // number matches, nothing is added, and the single-organization rule applies only when
        // nothing is selected.
        if (selectedNumber != null) {
            numbers.firstOrNull { it.number == selectedNumber }?.let {
                dataSource.expandedOrganizations.add(it.organization.organizationNumber)
            }
        } else if (hasSingleOrganization) {
            organizationMap.entries.firstOrNull()?.key?.organizationNumber?.let {
                dataSource.expandedOrganizations.add(it)
            }
        }
        dataSource.refresh(context)
    }

    sealed class ListItem : Diffable<ListItem> {
        data class OrganizationItem(
            val id: String,
            val name: String,
            val isExpanded: Boolean,
        ) : ListItem() {
            /**
             * Identity is the organization number, so expanding a header is a content change of
             * the same item, which is what lets getChangePayload fire.
             */
            override fun isSameItem(other: ListItem): Boolean {
                return other is OrganizationItem && id == other.id
            }

            override fun hasSameContent(other: ListItem): Boolean {
                return other == this
            }
        }

        data class SwishNumberItem(
            val swishNumber: SwishNumber,
            val isSelected: Boolean,
        ) : ListItem() {
            /**
             * Identity is the whole SwishNumber, so any change to it counts as a new item; only a
             * change in isSelected is a content change.
             */
            override fun isSameItem(other: ListItem): Boolean {
                return other is SwishNumberItem && swishNumber == other.swishNumber
            }

            override fun hasSameContent(other: ListItem): Boolean {
                return other == this
            }
        }
    }

    class ListState : DiffableListAdapter<ListItem>() {
        var numbers: List<SwishNumber> = emptyList()
        var selectedNumber: String? = null
        /**
         * Holds organization numbers; header clicks add and remove entries, and fillItems only
         * checks membership.
         */
        val expandedOrganizations: MutableSet<String> = LinkedHashSet()

        /**
         * Emits one header per organization in OrganizationComparator order, each followed by its
         * numbers only while that organization is expanded.
         */
        override fun fillItems(context: Context, list: ArrayList<ListItem>) {
            val organizationMap =
                numbers.groupBy { it.organization }.toSortedMap(OrganizationComparator)

            organizationMap.forEach { (organization, swishNumbers) ->
                val isExpanded = expandedOrganizations.contains(organization.organizationNumber)
                list += ListItem.OrganizationItem(
                    organization.organizationNumber,
                    organization.name,
                    isExpanded
                )
                if (isExpanded) {
                    // Named numbers come first, then the order is by name, then by number; for
                    // example, names "Bo", "" and "Al" end up as "Al", "Bo", "".
                    swishNumbers
                        .sortedWith(
                            BlankFirstNameComparator()
                                .then(NameComparator())
                                .then(NumberComparator())
                        )
                        .map {
                            ListItem.SwishNumberItem(
                                it,
                                it.number == selectedNumber
                            )
                        }
                        .also {
                            list.addAll(it)
                        }
                }
            }
        }

        private class BlankFirstNameComparator : Comparator<SwishNumber> {
            override fun compare(o1: SwishNumber, o2: SwishNumber): Int {
                val firstNameBlank = o1.name.isBlank()
                val secondNameBlank = o2.name.isBlank()
                // compareValues orders false before true, so numbers with non-blank names sort
                // ahead of blank ones.
                return compareValues(firstNameBlank, secondNameBlank)
            }
        }

        private class NameComparator : Comparator<SwishNumber> {
            override fun compare(o1: SwishNumber, o2: SwishNumber): Int {
                return compareValues(o1.name,  o2.name)
            }
        }

        private class NumberComparator : Comparator<SwishNumber> {
            override fun compare(o1: SwishNumber, o2: SwishNumber): Int {
                return compareValues(o1.number,  o2.number)
            }
        }

        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
            // isSameItem guarantees newItem is an OrganizationItem before the cast; any other
            // change returns null, which leads to a full rebind.
            if (oldItem is ListItem.OrganizationItem && oldItem.isSameItem(newItem)
                && oldItem.isExpanded != (newItem as ListItem.OrganizationItem).isExpanded)
                return PAYLOAD_EXPANDED_CHANGED
            return null
        }

        companion object {
            const val PAYLOAD_EXPANDED_CHANGED = "payload_expanded_changed"
        }
    }

    /**
     * Each subclass inflates its own layout and keeps a view binding for onBindViewHolder.
     */
    sealed class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal class HeaderViewHolder(
            parent: ViewGroup,
        ) : ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_org_header, parent, false
            )
        ) {
            val binding = ListItemOrgHeaderBinding.bind(itemView)
        }

        internal class SwishNumberViewHolder(
            parent: ViewGroup,
        ) : ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_swish_number, parent, false
            )
        ) {
            val binding = ListItemSwishNumberBinding.bind(itemView)

            /**
             * TouchAreaExpander reads the icon's hit rectangle, which only has meaningful bounds
             * once the row has been laid out.
             */
            init {
                //Expand the touch area of the information icon.
                binding.root.waitForLayout(TouchAreaExpander(binding.root, this))
            }
        }
    }

    /**
     * Shows the add-name tooltip anchored on the tapped row's info icon.
     */
    class InfoTooltipBinder(private val context: Context) : ViewHolderAction<RecyclerView.ViewHolder> {
        override fun accept(holder: RecyclerView.ViewHolder) {
            val holder = holder as SwishNumberAdapter.ItemViewHolder

            val infoIcon = holder.itemView.findViewById<View>(R.id.info_icon)!!

            TooltipView(context)
                .showMessage(
                    view = infoIcon,
                    message = context.getString(R.string.TOOLTIP_ADD_SWISH_NUMBER_NAME)
                )
        }
    }

    init {
        // The View.NO_ID entry handles row taps: on a header it toggles expansion, and on a number
        // row it reports the number.
        clickListeners[View.NO_ID] = object : ViewHolderAction<RecyclerView.ViewHolder> {
            override fun accept(holder: RecyclerView.ViewHolder) {
                holder as ItemViewHolder

                if (holder is ItemViewHolder.HeaderViewHolder) {
                    // bindingAdapterPosition finds the item the holder shows right now, even after
                    // earlier refreshes have shifted rows.
                    val id = (dataSource.getItem(holder.bindingAdapterPosition) as ListItem.OrganizationItem).id
                    // add returns false when the id is already present, which turns this into a
                    // toggle: expanded ids are removed and collapsed ids are added.
                    if (!dataSource.expandedOrganizations.add(id)) {
                        dataSource.expandedOrganizations.remove(id)
                    }
                    // The refresh rebuilds the list, and the diff sends PAYLOAD_EXPANDED_CHANGED
                    // for this header.
                    dataSource.refresh(context)
                } else if (holder is ItemViewHolder.SwishNumberViewHolder) {
                    onNumberSelected?.invoke(
                        (dataSource.getItem(holder.bindingAdapterPosition) as ListItem.SwishNumberItem).swishNumber
                    )
                }
            }
        }

        clickListeners[R.id.info_icon] =
            InfoTooltipBinder(context)
    }
}
