package extensions

import androidx.appcompat.widget.Toolbar

/** The back arrow as this toolbar's navigation icon (app.ui2.setBackNavigationIcon). */
fun Toolbar.setBackNavigationIcon() = app.ui2.setBackNavigationIcon(this)

/** The close cross as this toolbar's navigation icon (app.ui2.setCloseNavigationIcon). */
fun Toolbar.setCloseNavigationIcon() = app.ui2.setCloseNavigationIcon(this)
