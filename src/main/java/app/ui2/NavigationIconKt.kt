package app.ui2

import androidx.appcompat.widget.Toolbar
import com.melsanor.apputils.appcompat.ui.ActionClickListener

/** The back arrow as this toolbar's navigation icon; it goes back as the system back button does. */
fun Toolbar.initNavigationIcon() {
    setBackNavigationIcon(this)
    setNavigationOnClickListener(ActionClickListener(this, 0))
}
