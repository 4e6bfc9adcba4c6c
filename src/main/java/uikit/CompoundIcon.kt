package uikit

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.view.forEach

/** Shows [icon] at the end of the text field (0 removes it), e.g. the clear cross or the check mark. */
fun TextView.setCompoundIcon(@DrawableRes icon: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
}

/** Enables or disables the toolbar (its navigation and menu). */
fun Toolbar.configureToolbar(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    children.forEach { it.isEnabled = isEnabled }
    menu.forEach { it.isEnabled = isEnabled }
}
