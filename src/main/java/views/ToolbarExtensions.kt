package views

import android.view.MenuItem
import android.widget.TextView
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import se.valreria.business.R

/**
 * Shows the title in the toolbar's own title view (R.id.toolbar_title), or as the toolbar's
 * title when the layout has none.
 */
fun Toolbar.setToolbarTitle(@StringRes title: Int) {
    val titleView = findViewById<TextView?>(R.id.toolbar_title)
    if (titleView != null) titleView.setText(title) else setTitle(title)
}

/** The navigation icon goes back, as the system back button does. */
fun Toolbar.setupToolbar() {
    setNavigationOnClickListener(ActionClickListener(this, 0))
}

/** Replaces the toolbar's menu with [menuRes]; [onItemClick] handles its clicks. */
fun Toolbar.inflateMenu(@MenuRes menuRes: Int, onItemClick: (MenuItem) -> Boolean) {
    menu.clear()
    inflateMenu(menuRes)
    setOnMenuItemClickListener { onItemClick(it) }
}
