/*
 * Compares BulletPoint items for DiffUtil.
 */
package app.onboarding

import androidx.recyclerview.widget.DiffUtil

internal object PageInfoComparators {
  val pageDiffCallback =
    object : DiffUtil.ItemCallback<BulletPoint>() {
      // Both checks use full equality, so an edited item is treated as one removal plus one
      // insertion, never as an in-place change.
      override fun areItemsTheSame(oldItem: BulletPoint, newItem: BulletPoint): Boolean = oldItem == newItem

      override fun areContentsTheSame(oldItem: BulletPoint, newItem: BulletPoint): Boolean = oldItem == newItem
    }
}
