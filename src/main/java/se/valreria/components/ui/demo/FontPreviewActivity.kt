/*
 * Activity that only inflates the activity_font_preview layout, with no further behaviour.
 */
package se.valreria.components.ui.demo

import androidx.appcompat.app.AppCompatActivity
import se.valreria.business.R

class FontPreviewActivity : AppCompatActivity(R.layout.activity_font_preview)
