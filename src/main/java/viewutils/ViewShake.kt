package viewutils

import android.view.View
import app.ui2.vibrateAndShake

/** Vibrates and shakes the view, e.g. a field with an error. */
fun View.shake() = vibrateAndShake(this)
