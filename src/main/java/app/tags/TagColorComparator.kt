/*
 * Orders tags by color parsed as an integer.
 */
package app.tags

import se.valreria.business.repository.model.Tag
import java.util.Comparator

class TagColorComparator : Comparator<Tag> {
    override fun compare(
        o1: Tag,
        o2: Tag
    ): Int {
        // A color that does not parse counts as 0, tying with color "0".
        val colorComparison = (o1.color.toIntOrNull() ?: 0).compareTo(o2.color.toIntOrNull() ?: 0)
        return colorComparison
    }
}
