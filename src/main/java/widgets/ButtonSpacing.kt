package widgets

import app.util.SpacingHelper
import com.google.android.material.button.MaterialButton

/** The app's spacing between a button's icon and its text (SpacingHelper.applyDefaultSpacing). */
fun MaterialButton.applySpacing() = SpacingHelper.applyDefaultSpacing(this)
