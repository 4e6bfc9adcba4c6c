/*
 * A picker with ten radio buttons, keyed "1" to "10", for choosing a tag colour. Each button is
 * tinted with its colour from TagChips.TAG_COLORS while enabled and grey while disabled.
 * setDisabledColors disables the given ids and then checks the first button still enabled.
 */
package se.valreria.business.tags.create

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.tags.create.RadioCheckedListener
import app.tags.ui.TagChips
import se.valreria.business.R
import se.valreria.business.databinding.ViewTagColorPickerBinding

class TagColorPickerView : ConstraintLayout {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * mapOf keeps insertion order, so iteration runs from "1" to "10". That order decides which
     * button setDisabledColors checks.
     */
    val colorButtons: Map<String, RadioButton>

    var onColorPicked: ((String) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.view_tag_color_picker, this)
        val binding = ViewTagColorPickerBinding.bind(this)

        colorButtons = mapOf(
            "1" to binding.col1,
            "2" to binding.col2,
            "3" to binding.col3,
            "4" to binding.col4,
            "5" to binding.col5,
            "6" to binding.col6,
            "7" to binding.col7,
            "8" to binding.col8,
            "9" to binding.col9,
            "10" to binding.col10
        )

        colorButtons.forEach {
            val btn = it.value
            btn.buttonTintMode = PorterDuff.Mode.SRC_ATOP
            // Any key missing from TAG_COLORS makes the constructor throw, so the view fails as
            // soon as it is inflated.
            val labelRes = TagChips.TAG_COLORS[it.key] ?: throw IllegalStateException("Incorrect color id")
            val btnColor = ContextCompat.getColor(context, labelRes)
            val tagGray = ContextCompat.getColor(context, R.color.grey200)
            // The first matching state wins: enabled buttons get their colour and disabled buttons
            // get grey200.
            btn.buttonTintList = ColorStateList(
                    arrayOf(
                            intArrayOf(android.R.attr.state_enabled),  // enabled
                            intArrayOf(-android.R.attr.state_enabled) // disabled
                    ),
                    intArrayOf(btnColor, tagGray)
            )
            btn.setOnCheckedChangeListener(RadioCheckedListener(this, btn, it))
        }
    }

    /**
     * This only disables buttons and never re-enables them. For example, ["1","2"] disables col1
     * and col2 and checks col3. If every button is disabled, none is checked.
     */
    fun setDisabledColors(colorIds: List<String>) {
        colorButtons.forEach {
            if (colorIds.contains(it.key)) it.value.isEnabled = false
        }
        colorButtons.entries.filter { it.value.isEnabled }.take(1).forEach {
            it.value.isChecked = true
        }
    }
}
