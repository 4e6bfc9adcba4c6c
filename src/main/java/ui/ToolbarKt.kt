package ui

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Makes this toolbar its activity's action bar.
 */
fun Toolbar.configureToolbar() {
    (context as? AppCompatActivity)?.setSupportActionBar(this)
}
