/*
 * Shows a list of BulletPoint rows. onCreateViewHolder inflates item_bullet_point into a
 * BulletPointViewHolder, and onBindViewHolder fills that holder's icon and label from the item's
 * resources. Rows arrive through submitList and are compared with
 * PageInfoComparators.pageDiffCallback.
 */
package app.onboarding

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.util.ViewInflater
import se.valreria.business.R

class BulletPointAdapter : ListAdapter<BulletPoint, BulletPointViewHolder>(PageInfoComparators.pageDiffCallback) {

    override fun onBindViewHolder(holder: BulletPointViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            iconView.setImageResource(item.imageRes)
            labelView.setText(item.textRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BulletPointViewHolder(ViewInflater.inflate(parent, R.layout.item_bullet_point))
}
