package app.ui2

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import app.util.ViewInflater

/** The back arrow as this toolbar's navigation icon; it goes back as the system back button does. */
fun Toolbar.initNavigationIcon() {
    setBackNavigationIcon(this)
    setNavigationOnClickListener {
        (ViewInflater.findActivity(context) as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }
}
