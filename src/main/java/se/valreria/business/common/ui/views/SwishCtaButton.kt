/*
 * Creates a call-to-action button styled through a wrapped theme context and then swaps in
 * bg_cta_button as its background.
 */
package se.valreria.business.common.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import se.valreria.business.R

class SwishCtaButton(
        context: Context,
        attributeSet: AttributeSet?
) : MaterialButton(
        ContextThemeWrapper(context, R.style.Widget_Swish_Material_Button_CallToAction),
        attributeSet,
        R.style.Widget_Swish_Material_Button_CallToAction
) {
    init {
        // Clearing the tint keeps it from recoloring the drawable set next; the non-null assertion
        // throws if the resource yields none.
        setBackgroundTintList(null)
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_cta_button)!!)
    }
}
