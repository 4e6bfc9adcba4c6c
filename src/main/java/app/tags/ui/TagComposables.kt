/*
 * Compose counterparts of the tag chips. TagIcon draws a small filled dot, and TagChipGroup puts
 * one dot per tag on a single line. TagText draws a tag name on a pill-shaped background, and
 * TagRow lays those pills out so they wrap onto further lines. Both TagChipGroup and TagRow take
 * each tag's color from tagColor.
 */
package app.tags.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.Dimens
import app.theme.LocalAppColors
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import se.valreria.business.repository.model.Tag

@Composable
fun TagIcon(color: Color) {
    // A 10dp circle filled with the given color.
    Box(
        modifier = Modifier
            .size(10.dp)
            .clip(CircleShape)
            .background(color),
    )
}

@Composable
fun TagChipGroup(
    tags: List<Tag>,
) {
    // A single line that never wraps. TagRow is the wrapping layout.
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.tagSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tags.forEach {
            TagIcon(
                color = tagColor(it),
            )
        }
    }
}

@Composable
fun TagText(
    text: String,
    color: Color,
) {
    // RoundedCornerShape(50) means a 50 percent corner radius, which gives fully rounded ends.
    // clip comes before background so the color stays inside that shape.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(color)
            .padding(horizontal = Dimens.tagPadding),
    ) {
        Text(
            text = text,
            color = LocalAppColors.current.tagText,
            style = AppTypography.tagText,
        )
    }
}

@Composable
fun TagRow(
    tags: List<Tag>,
    horizontalArrangement: MainAxisAlignment = MainAxisAlignment.Start,
) {
    // FlowRow starts a new line when the next pill does not fit. tagSpacing is used both between
    // pills and between lines.
    FlowRow(
        mainAxisAlignment = horizontalArrangement,
        mainAxisSpacing = Dimens.tagSpacing,
        crossAxisAlignment = FlowCrossAxisAlignment.Center,
        crossAxisSpacing = Dimens.tagSpacing,
    ) {
        tags.forEach {
            TagText(
                text = it.name,
                color = tagColor(it),
            )
        }
    }
}
