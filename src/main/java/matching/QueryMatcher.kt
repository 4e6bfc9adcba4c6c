package matching

import java.text.Collator

/**
 * Matches a name search: the query's words each have to begin a word of the item, compared
 * without regard to case or accents ("ann ber" finds "Anna Berg").
 */
class QueryMatcher(query: String) {
    val separator = Regex("\\s+")

    val queryWords: List<String> = separator.split(query.trim()).filter { it.isNotEmpty() }

    /** The query's words, first word first (PathComparator ranks by the first). */
    val terms: List<String> get() = queryWords.ifEmpty { listOf("") }

    val collator: Collator = Collator.getInstance().apply { strength = Collator.PRIMARY }

    /** True when [segment] begins with [term]. */
    fun matches(segment: String, term: String, collator: Collator): Boolean =
        segment.length >= term.length && collator.equals(segment.substring(0, term.length), term)

    /** True when every query word begins one of [words]. */
    fun matchesWords(words: List<String>, queryWords: List<String>): Boolean =
        queryWords.all { term -> words.any { matches(it, term, collator) } }
}
