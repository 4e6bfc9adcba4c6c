package app.payment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.ChipGroup
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwitchItem
import se.valreria.business.dordavex.status.PuckStatusToast
import se.valreria.business.dordavex.util.BatteryIndicatorView

/**
 * Binding of layout/fragment_payment_calculator: the expression, result and error texts, the
 * keypad (keys are found by their tags), the QR and clear buttons, the tags button with the selected
 * tags, and the puck status button, battery and toast.
 */
class PaymentCalculatorBinding(
    private val rootView: ConstraintLayout,
    val contentLayout: View,
    val calculationInput: TextView,
    val calculationResultText: TextView,
    val calculationErrorText: TextView,
    val btnClear: View,
    val btnBackspace: View,
    val showQrButton: MaterialButton,
    val tagsButton: MaterialButton,
    val selectedTags: RecyclerView,
    val btnDordaVex: StatusIconButton,
    val batteryIndicator: BatteryIndicatorView,
    val dordaVexToast: PuckStatusToast,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PaymentCalculatorBinding {
            val view = inflater.inflate(R.layout.fragment_payment_calculator, null, false)
            fun <T : View> find(id: Int): T = (UiUtils.findViewInChildren(view, id)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")) as T
            return PaymentCalculatorBinding(
                view as ConstraintLayout,
                find(R.id.contentLayout),
                find(R.id.calculationInput),
                find(R.id.calculationResultText),
                find(R.id.calculationErrorText),
                find(R.id.btnClear),
                find(R.id.btnBackspace),
                find(R.id.showQrButton),
                find(R.id.tagsButton),
                find(R.id.selectedTags),
                find(R.id.btnDordaVex),
                find(R.id.batteryIndicator),
                find(R.id.dordaVexToast),
            )
        }
    }
}

/**
 * Binding of the tag chooser inside the calculator layout: the dimmed container, the selector
 * card with the tag chips, the sticky-tags switch and the done button.
 */
class TagChooserBinding(
    val container: View,
    val tagSelector: View,
    val chipGroup: ChipGroup,
    val switchItem: SwitchItem,
    val emptyText: TextView,
    val doneButton: MaterialButton,
) {
    companion object {
        fun bind(root: View): TagChooserBinding {
            fun <T : View> find(id: Int): T = (UiUtils.findViewInChildren(root, id)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")) as T
            return TagChooserBinding(
                find(R.id.tagChooserContainer),
                find(R.id.tagSelector),
                find(R.id.tagChipGroup),
                find(R.id.stickyTagsSwitch),
                find(R.id.tagsEmptyText),
                find(R.id.tagsDoneButton),
            )
        }
    }
}
