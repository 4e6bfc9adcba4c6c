package app.tags.ui

import se.valreria.business.repository.model.Tag
import java.util.Locale

object TagSearch {
    @JvmField
    val hashtagPattern = Regex("#([a-zA-ZåäöÅÄÖ]+[a-zA-ZåäöÅÄÖ0-9]*\\b)(?!-)")

    /**
     * Resolves the hashtags in [input] against [availableTags]. Unknown hashtags become
     * placeholder tags; at most three tags are returned, ordered by color and name.
     */
    @JvmStatic
    fun findMatchingTags(availableTags: List<Tag>, input: String): List<Tag> {
        // Lowercasing with a fixed locale keeps keys independent of the device locale; names
        // differing only in case share a key, and the first tag wins.
        val tagMap = availableTags.groupBy { it.name.lowercase(Locale.ENGLISH) }
        val matchingTags = hashtagPattern
            .findAll(input)
            .map { match ->
                val hashtag = match.groupValues[1]
                // Unknown hashtags get color "unmatchedColor", which does not parse as an int, so
                // they sort last.
                tagMap[hashtag.lowercase(Locale.ENGLISH)]?.firstOrNull()
                    ?: Tag("unmatched", hashtag, "unmatchedColor")
            }
            .filter { tag -> tag.name.length <= 15 }
            .toSet()

        // Only the first three distinct tags in input order are kept, then sorted: colors "2",
        // "1", "unmatchedColor" come out as 1, 2, unmatched.
        return matchingTags
            .take(3)
            .sortedWith(
                compareBy<Tag>(
                    { tag -> tag.color.toIntOrNull() ?: Int.MAX_VALUE },
                    { it.name },
                ),
            )
            .toList()
    }

    /** True when the whole of [hashtag] ("#name") is one hashtag as findMatchingTags reads them. */
    @JvmStatic
    fun isValid(hashtag: String): Boolean = hashtagPattern.matches(hashtag)

    /**
     * Returns true when nothing but the hashtags of [availableTags] is left in [initialText].
     */
    @JvmStatic
    fun removeTagMarkers(initialText: String, availableTags: List<Tag>): Boolean {
        val updatedInitialText = availableTags.sortedByDescending { it.name.length }.fold(initialText) { acc, tag ->
            acc.replace("#${tag.name}", "", ignoreCase = true)
        }
        // Whitespace left between removed hashtags still counts as empty.
        val empty = updatedInitialText.isBlank()
        return empty
    }
}
