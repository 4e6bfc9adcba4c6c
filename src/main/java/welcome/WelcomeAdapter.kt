/*
 * Shows the welcome list as a header followed by feature rows. getItemViewType maps each item to
 * type 1 or 2, createHolder inflates the matching binding for that type, and onBindViewHolder
 * casts the item at the holder's position back to its class. The three parts must agree on this
 * mapping.
 */
package welcome

import adapters.DiffableItemAdapter
import android.content.Context
import android.view.ViewGroup
import se.valreria.business.R
import se.valreria.business.databinding.ListItemWelcomeFeatureBinding
import se.valreria.business.databinding.ListItemWelcomeFeatureHeaderBinding

class WelcomeAdapter(
    context: Context,
    featureItems: List<FeatureItem>,
    role: Role
) : DiffableItemAdapter<WelcomeItem, BaseViewHolder>(context) {

    init {
        // The header always sits at position 0, so features start at position 1.
        val items = listOf<WelcomeItem>(HeaderItem(role))
        setItems(items + featureItems)
    }

    @Suppress("ComplexMethod")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is FeatureViewHolder -> {
                // This cast is valid only because getItemViewType gave type 2 to FeatureItem and
                // createHolder made a FeatureViewHolder for type 2.
                val item = items[position] as FeatureItem
                holder.binding.apply {
                    icon.setImageResource(item.iconRes)
                    text.setText(item.stringRes)
                }
            }
            is HeaderViewHolder -> {
                val item = items[position] as HeaderItem
                holder.binding.text.setText(
                    when (item.role) {
                        Role.AccountResponsible -> R.string.account_manager_welcome_screen_subtitle
                        Role.Administrator -> R.string.administrator_welcome_screen_subtitle
                        Role.Seller -> R.string.sales_person_welcome_screen_subtitle
                    }
                )
            }
        }
    }

    /**
     * No else branch is needed because WelcomeItem is sealed; these numbers must match the ones in
     * createHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is HeaderItem -> 1
        is FeatureItem -> 2
    }

    /**
     * Any view type other than 1 or 2 throws.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        1 -> HeaderViewHolder(ListItemWelcomeFeatureHeaderBinding.inflate(inflater, parent, false))
        2 -> FeatureViewHolder(ListItemWelcomeFeatureBinding.inflate(inflater, parent, false))
        else -> error("Unexpected viewType: $viewType")
    }
}
