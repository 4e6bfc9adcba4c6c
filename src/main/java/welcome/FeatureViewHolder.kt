/*
 * Keeps a feature row's binding so the adapter can set its icon and text.
 */
package welcome

import se.valreria.business.databinding.ListItemWelcomeFeatureBinding

class FeatureViewHolder(
    val binding: ListItemWelcomeFeatureBinding
) : BaseViewHolder(binding.root)
