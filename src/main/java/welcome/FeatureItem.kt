/*
 * One feature row of the welcome list. Identity and content both use data-class equality, so rows
 * with the same icon and text count as the same item.
 */
package welcome

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class FeatureItem(
    @DrawableRes val iconRes: Int,
    @StringRes val stringRes: Int
) : WelcomeItem() {
    override fun isSameItem(other: WelcomeItem) = other is FeatureItem && other == this
    override fun hasSameContent(other: WelcomeItem) = other is FeatureItem && other == this
}
