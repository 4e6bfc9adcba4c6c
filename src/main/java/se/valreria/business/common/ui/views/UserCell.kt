/*
 * Builds a user row by inflating a layout into this FrameLayout, looking up its children and
 * wrapping them in an ItemBinding, with line1 exposed on its own. A text-change callback hides
 * line1 whenever its text is blank. XML attributes set an optional icon, the first line and the
 * visibility of the chevron and divider. The public setters reach the profile image and the
 * subtitle by casting the binding's icon and accessory fields, so those casts depend on the order
 * of the arguments passed to ItemBinding.
 */
package se.valreria.business.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.melsanor.apputils.appcompat.ui.UiUtils
import databinding.ItemBinding
import app.ui2.addTextChangedCallback
import se.valreria.business.R

class UserCell @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding: ItemBinding

    val line1: TextView

    init {
        // Inflated without attaching so the root is returned; it is added by hand and later cast
        // to ConstraintLayout, which throws if the layout root has another type.
        val view = LayoutInflater.from(context).inflate(R.layout.user_cell, this, false)
        addView(view)

        // Fails like a generated view binding when a required view is missing
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val chevron = UiUtils.findViewInChildren(view, R.id.chevron) as ImageView? ?: throw missingView(R.id.chevron)
        val divider = UiUtils.findViewInChildren(view, R.id.divider) ?: throw missingView(R.id.divider)
        val icon = UiUtils.findViewInChildren(view, R.id.icon) as ProfileImage? ?: throw missingView(R.id.icon)
        val iconBarrier = UiUtils.findViewInChildren(view, R.id.icon_barrier) as Barrier? ?: throw missingView(R.id.icon_barrier)
        val line1View = UiUtils.findViewInChildren(view, R.id.line1) as TextView? ?: throw missingView(R.id.line1)
        val swishNumber = UiUtils.findViewInChildren(view, R.id.swishNumber) as SwishNumberSubtitle?
            ?: throw missingView(R.id.swishNumber)
        binding = ItemBinding(view as ConstraintLayout, chevron, divider, icon, iconBarrier, line1View, swishNumber)
        line1 = line1View

        // Null, empty or whitespace-only text, for example "  ", sets GONE; any other text sets
        // VISIBLE.
        line1.addTextChangedCallback {
            line1.visibility = if (line1.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        context.obtainStyledAttributes(attrs, R.styleable.UserCell).run {
            // When no icon attribute is given, the ProfileImage keeps whatever it shows by default
            // and stays visible.
            getResourceId(0, 0).let { resId ->
                if (resId > 0) icon.setImageResource(resId)
            }
            line1.text = getString(1)
            // Chevron and divider both default to visible when their attributes are omitted.
            chevron.visibility = if (getBoolean(4, true)) View.VISIBLE else View.GONE
            divider.visibility = if (getBoolean(3, true)) View.VISIBLE else View.GONE
            recycle()
        }
    }

    fun setSubtitleText(text: String) {
        (binding.accessory as SwishNumberSubtitle).showPlainText(text)
    }

    fun setNameForInitials(name: String) {
        (binding.icon as ProfileImage).apply {
            // Colours are switched on before setFromName so the name-based rendering uses them.
            useColors = true
            setFromName(name)
        }
    }

    /**
     * The email must not be empty, because first() throws on an empty string; the initial is its
     * first character with case unchanged, and colours are turned off.
     */
    fun setEmail(email: String) {
        (binding.icon as ProfileImage).apply {
            useColors = false
            initials = email.first().toString()
        }
    }

    fun setImageResource(@DrawableRes resId: Int) {
        (binding.icon as ProfileImage).setImageResource(resId)
    }
}
