package dordavex.ui

import adapters.Diffable
import adapters.DiffableItemAdapter
import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.util.PairingContract
import app.zalmenex.util.PairingContract.PairingState.Paired
import app.zalmenex.util.PairingContract.PairingState.Unpaired
import app.ui.common.SwipeFilter
import databinding.ProgressBatteryBinding
import views.inflate
import se.valreria.business.R
import viewutils.handleUpdateUI

/**
 * RecyclerView adapter for paired pucks. Each row shows a status label, a battery indicator, a
 * connect or disconnect button and the puck name. Rows are matched by puckId. When a matched row
 * keeps the same id and status but its content differs, a payload limits the rebind to the battery
 * percentage. Every row's button calls the same onActionRequested callback, and every row can be
 * swiped.
 */
class PairedPucksAdapter(context: Context) : DiffableItemAdapter<PairedPucksAdapter.PairedPuckItem, RecyclerView.ViewHolder>(context),
    SwipeFilter {

    /**
     * Read when a button is clicked, not when a row is bound, so it must be assigned before the
     * first click, or the lateinit access throws.
     */
    lateinit var onActionRequested: () -> Unit

    override fun getChangePayload(
        oldItem: PairedPuckItem,
        newItem: PairedPuckItem
    ): Any? =
        if (oldItem.puckId == newItem.puckId && oldItem.status == newItem.status) {
            "payload-battery-level-changed"
        } else {
            null
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PuckViewHolder

        val item = items[position]
        val status: PairingContract.PairingState = item.status
        val statusTextRes = when {
            status == Unpaired -> R.string.accessories_statusConnected_label
            status == Paired -> R.string.accessories_statusConnecting_label
            else -> R.string.accessories_statusDisconnected_label
        }

        holder.binding.batteryIndicator.run {
            // A batteryLevel of 0 or below hides the indicator, yet the percentage is still set,
            // so the value is current once the indicator shows.
            isVisible = status == Unpaired && item.batteryLevel > 0
            percentage = item.batteryLevel
        }

        with(holder.binding.puckStatus) {
            text = "• ${holder.itemView.context.getString(statusTextRes)}"
            handleUpdateUI(this, status)
        }

        with(holder.binding.toggleConnectBtn) {
            val statusText = holder.itemView.context.getString(
                if (status == Unpaired || status == Paired) {
                    R.string.accessories_disconnect_label
                } else {
                    R.string.accessories_connect_label
                }
            )

            text = statusText
            // The listener is replaced on each bind and takes no position, so the callback cannot
            // tell which row was tapped.
            setOnClickListener { onActionRequested() }
        }

        holder.binding.puckName.text = holder.itemView.context.getString(
            R.string.accessory_dordaVexWithId,
            item.puckId
        )

        handleUpdateUI(holder.binding.puckStatus, status)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as PuckViewHolder

        // The payload list can hold several entries. If the battery payload is among them, only
        // the percentage is updated; otherwise binding is left to the superclass.
        if (payloads.contains("payload-battery-level-changed")) {
            val item = items[position]
            holder.binding.batteryIndicator.percentage = item.batteryLevel
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PuckViewHolder(parent)

    inner class PuckViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_paired_puck)) {
        // Bound once per holder, so rebinding reuses the same view lookups.
        val binding = ProgressBatteryBinding.bind(itemView)
    }

    /**
     * True for every holder, so every row can be swiped.
     */
    override fun canSwipe(viewHolder: RecyclerView.ViewHolder): Boolean = true

    /**
     * An inner class, so each item holds a reference to its adapter and can only be created
     * through an adapter instance.
     */
    inner class PairedPuckItem(
        val puckId: String?,
        val status: PairingContract.PairingState,
        val batteryLevel: Float
    ) : Diffable<PairedPuckItem> {
        /**
         * PairedPuckItem is not a data class, so == is reference identity here. Items are matched
         * by puckId instead.
         */
        override fun isSameItem(item: PairedPuckItem): Boolean = item.puckId == puckId

        /**
         * batteryLevel is a Float compared exactly, so any change in the value counts as a content
         * change.
         */
        override fun hasSameContent(item: PairedPuckItem): Boolean =
            item.puckId == puckId && item.status == status && item.batteryLevel == batteryLevel
    }
}
