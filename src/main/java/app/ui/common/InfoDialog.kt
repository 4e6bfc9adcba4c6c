/*
 * Builds an info dialog from a layout inflated once per instance and shows it as an AlertDialog.
 * Construction inflates the layout and binds its views by ID, failing at once when one is missing.
 * showInfoDialog then fills those views from its arguments, wires the buttons and the debug icon,
 * and keeps the shown dialog in the dialog field.
 */
package app.ui.common

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import adapters.MultiClickListener
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.melsanor.apputils.appcompat.ui.ScreenClickListener
import com.melsanor.apputils.appcompat.ui.UiUtils
import databinding.InfoDialogBinding
import se.valreria.business.R
import ui.action.ActionClickListener

class InfoDialog(val context: Context) {

    /**
     * Inflated without a parent, so the view is free to become the AlertDialog's content in
     * showInfoDialog.
     */
    val binding: InfoDialogBinding =
        bindViews(LayoutInflater.from(context).inflate(R.layout.info_dialog, null, false))

    /**
     * Null until showInfoDialog has shown a dialog; it then holds that AlertDialog.
     */
    var dialog: Dialog? = null

    private fun bindViews(rootView: View): InfoDialogBinding {
        // Throws a NullPointerException that names the missing view's resource, so a broken layout
        // fails at construction.
        fun missing(viewId: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(viewId))

        // Views are looked up in this order; the first missing one is reported
        val bugIcon = UiUtils.findViewInChildren(rootView, R.id.bugIcon) as ImageView? ?: missing(R.id.bugIcon)
        val debugInfo = UiUtils.findViewInChildren(rootView, R.id.debugInfo) as TextView? ?: missing(R.id.debugInfo)
        val icon = UiUtils.findViewInChildren(rootView, R.id.icon) as ImageView? ?: missing(R.id.icon)
        val message = UiUtils.findViewInChildren(rootView, R.id.message) as TextView? ?: missing(R.id.message)
        val negativeAction = UiUtils.findViewInChildren(rootView, R.id.negative_action) as Button? ?: missing(R.id.negative_action)
        val positiveAction = UiUtils.findViewInChildren(rootView, R.id.positive_action) as Button? ?: missing(R.id.positive_action)
        val title = UiUtils.findViewInChildren(rootView, R.id.title) as TextView? ?: missing(R.id.title)
        // The layout root is cast to ConstraintLayout, so a root of any other type throws
        // ClassCastException here.
        return InfoDialogBinding(rootView as ConstraintLayout, bugIcon, debugInfo, icon, message,
                negativeAction, positiveAction, title)
    }

    /**
     * Builds and shows an AlertDialog around the views bound in this dialog. A null text keeps the
     * layout's own string, and textColor tints only the positive button.
     */
    fun showInfoDialog(@StringRes title: Int, @StringRes message: Int, tag: String? = null,
                       @StringRes positiveText: Int? = null, @StringRes negativeText: Int? = null,
                       positiveCallback: (() -> Unit)? = null, debugCallback: (() -> Unit)? = null,
                       dismissCallback: (() -> Unit)? = null, @ColorRes textColor: Int? = null,
                       showWarningIcon: Boolean = false,
                       debugInfo: String? = null) {
        val dialog = this
        val builder = AlertDialog.Builder(dialog.context)
        builder.setView(dialog.binding.root)
        builder.setOnDismissListener(DismissListener(dismissCallback))
        with(dialog.binding) {
            this.title.setText(title)
            this.message.setText(message)
            // Without the flag, the icon keeps whatever image the layout sets.
            if (showWarningIcon) icon.setImageResource(R.drawable.ic_warning)
            if (textColor != null) {
                positiveAction.setTextColor(ContextCompat.getColor(dialog.context, textColor))
            }
            if (positiveText != null) {
                positiveAction.setText(positiveText)
            }
            // Both button listeners receive this InfoDialog, whose dialog field is set only after
            // show returns.
            positiveAction.setOnClickListener(MultiClickListener(positiveCallback, dialog, 3))
            // The negative button is shown only when negativeText is given, and its listener has
            // no callback.
            if (negativeText != null) {
                negativeAction.setText(negativeText)
                negativeAction.visibility = View.VISIBLE
                negativeAction.setOnClickListener(ActionClickListener(null, dialog, 2))
            }
            if (debugInfo != null) {
                this.debugInfo.text = debugInfo
                bugIcon.visibility = View.VISIBLE
                // Inside with, this refers to the binding, not to the InfoDialog.
                val screenListener = ScreenClickListener(this, 6)
                // A tap runs the screen listener first, then debugCallback if one was given.
                bugIcon.setOnClickListener { v ->
                    screenListener.onClick(v)
                    debugCallback?.invoke()
                }
            }
        }
        val alertDialog = builder.create()
        alertDialog.show()
        dialog.dialog = alertDialog
    }

}
