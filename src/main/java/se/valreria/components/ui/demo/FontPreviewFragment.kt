/*
 * Fragment that only inflates the fragment_fonts layout and adds no logic.
 */
package se.valreria.components.ui.demo

import androidx.fragment.app.Fragment
import se.valreria.business.R

class FontPreviewFragment : Fragment(R.layout.fragment_fonts)
