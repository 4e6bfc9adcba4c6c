/*
 * Extends text views with an account-kind start icon, cursor placement and a lambda text listener,
 * which clearErrorOnChange builds on.
 */
@file:JvmName("TextViewExtensionsKt")

package app.ui2

import app.dataresult.AccountKind
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import se.valreria.business.R

fun TextView.setCompoundIcon(accountKind: AccountKind) {
    val drawable = when (accountKind) {
        AccountKind.COMMERCE -> R.drawable.ic_commerce_number
        AccountKind.PAYOUT -> R.drawable.ic_payout_number
        else -> 0
    }.let {
        // Other kinds map to 0, giving a null drawable that clears the start icon.
        if ((it != 0)) ContextCompat.getDrawable(context, it) else null
    }
    // Indices 1 to 3 keep the current top, end and bottom drawables.
    compoundDrawablesRelative.let { drawables ->
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawable, drawables[1], drawables[2], drawables[3]
        )
    }
}

fun EditText.moveCursorToEnd() {
    // Null text puts the cursor at 0.
    setSelection(text?.length ?: 0)
}

fun TextView.addTextChangedCallback(t: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        // Fires on every change with the whole current text.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            t(s.toString())
        }
    })
}
