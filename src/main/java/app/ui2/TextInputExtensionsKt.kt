/*
 * Clears a TextInputLayout's error whenever its text changes.
 */
package app.ui2

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.clearErrorOnChange() {
    editText?.addTextChangedCallback { error = null }
}
