/*
 * Builds a settings row with a switch by inflating its layout straight into this ConstraintLayout
 * and wrapping the looked-up children in an ItemBinding. The background is taken from a fixed app
 * theme rather than the host theme. Title, optional subtitle, optional start icon and divider
 * visibility come from the XML attributes of the SwitchItem styleable. After construction, the
 * checked state is read and written through the binding's accessory view, cast to SwitchMaterial.
 */
package se.valreria.business.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.switchmaterial.SwitchMaterial
import databinding.ItemBinding
import se.valreria.business.R

class SwitchItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context,
    attrs
) {

    private val binding: ItemBinding

    init {
        // With a non-null root and no attach flag, the layout's children are added directly to
        // this view, which is why every lookup below searches `this`.
        LayoutInflater.from(context).inflate(R.layout.switch_item, this)

        // Fails like a generated view binding when a required view is missing
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // Each `as X?` cast throws ClassCastException if the view exists but has another type;
        // only a missing view reaches missingView.
        val barrier = UiUtils.findViewInChildren(this, R.id.bottom_barrier) as Barrier? ?: throw missingView(R.id.bottom_barrier)
        val bottomDivider = UiUtils.findViewInChildren(this, R.id.bottom_divider) ?: throw missingView(R.id.bottom_divider)
        val imageIconStart = UiUtils.findViewInChildren(this, R.id.image_icon_start) as ImageView?
            ?: throw missingView(R.id.image_icon_start)
        val subtitle = UiUtils.findViewInChildren(this, R.id.subtitle) as TextView? ?: throw missingView(R.id.subtitle)
        val switchView = UiUtils.findViewInChildren(this, R.id.switch_view) as SwitchMaterial? ?: throw missingView(R.id.switch_view)
        val title = UiUtils.findViewInChildren(this, R.id.title) as TextView? ?: throw missingView(R.id.title)
        binding = ItemBinding(this, barrier, bottomDivider, imageIconStart, subtitle, title, switchView)

        // Resolving against a fixed style means the ripple or selector is the same whatever theme
        // the hosting screen uses.
        val ta = context.obtainStyledAttributes(
            R.style.Theme_Swish_Business,
            intArrayOf(android.R.attr.selectableItemBackground)
        )
        // An unresolved attribute gives 0, and setBackgroundResource(0) leaves the row with no
        // background.
        setBackgroundResource(ta.getResourceId(0, 0))
        ta.recycle()

        context.obtainStyledAttributes(attrs, R.styleable.SwitchItem).run {
            // Numeric indices must match the attribute order of R.styleable.SwitchItem; an absent
            // title gives null, shown as empty text.
            title.text = getString(3)
            // A missing subtitle collapses with GONE so it takes no space, and a present one is
            // forced VISIBLE again.
            getString(2).also {
                if (it == null) {
                    subtitle.visibility = View.GONE
                } else {
                    subtitle.text = it
                    subtitle.visibility = View.VISIBLE
                }
            }
            // A resource id of 0 means no icon was set, so the image is hidden rather than left
            // empty.
            getResourceId(0, 0).let { icon ->
                if (icon > 0) imageIconStart.setImageResource(icon)
                else imageIconStart.visibility = View.GONE
            }
            // The divider defaults to visible when the attribute is omitted.
            bottomDivider.visibility = if (getBoolean(1, true)) View.VISIBLE else View.GONE
            recycle()
        }
    }

    fun setChecked(isChecked: Boolean) {
        (binding.accessory as SwitchMaterial).isChecked = isChecked
    }

    fun isChecked(): Boolean = (binding.accessory as SwitchMaterial).isChecked
}
