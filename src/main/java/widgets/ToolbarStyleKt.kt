package widgets

import com.melsanor.apputils.appcompat.ui.ActionClickListener
import androidx.appcompat.widget.Toolbar
import se.valreria.business.R

/**
 * Gives this toolbar a back arrow that goes back in its activity.
 */
fun Toolbar.styleToolbar() {
    setNavigationIcon(R.drawable.ic_arrow_back)
    setNavigationOnClickListener(ActionClickListener(this, 0))
}
