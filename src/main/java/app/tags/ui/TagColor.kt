package app.tags.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import se.valreria.business.R
import se.valreria.business.repository.model.Tag

/** The tag's colour, as TagChips gives it to chips; an unknown colour falls back to icon_button_color. */
@Composable
fun tagColor(tag: Tag): Color = colorResource(TagChips.TAG_COLORS[tag.color] ?: R.color.icon_button_color)
