package ui

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import app.util.ViewInflater

/**
 * With [enabled] the toolbar's navigation icon goes back, as the system back button does; without
 * it the toolbar has no navigation icon.
 */
fun Toolbar.setHomeButton(enabled: Boolean) {
    if (enabled) {
        setNavigationOnClickListener {
            (ViewInflater.findActivity(context) as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
    } else {
        navigationIcon = null
        setNavigationOnClickListener(null)
    }
}
