/*
 * Keeps the header row's binding so the adapter can set its subtitle.
 */
package welcome

import se.valreria.business.databinding.ListItemWelcomeFeatureHeaderBinding

class HeaderViewHolder(
    val binding: ListItemWelcomeFeatureHeaderBinding
) : BaseViewHolder(binding.root)
