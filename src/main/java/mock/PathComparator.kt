package mock

import java.util.Comparator
import search.MatchConfig

/**
 * Comparator which orders items by the index of their first path segment matching [matchConfig]
 */
public class PathComparator<T>(val matchConfig: MatchConfig) : Comparator<T> {
    /**
     * Items with no matching segment get index -1 and sort before every item that has a match.
     */
    override fun compare(o1: T, o2: T): Int {
        // Limit 0 puts no cap on the number of segments.
        val index1 = matchConfig.separator
            .split((o1 as PathEntry).path(), 0) //split into segments
            .indexOfFirst { segment ->
                matchConfig.matches(
                    segment,
                    ((matchConfig.terms as List<*>).first() as String),
                    matchConfig.collator
                )
            }

        val index2 = matchConfig.separator
            .split((o2 as PathEntry).path(), 0) //split into segments
            .indexOfFirst { segment ->
                matchConfig.matches(
                    segment,
                    ((matchConfig.terms as List<*>).first() as String),
                    matchConfig.collator
                )
            }

        // A lower segment index sorts first, and items with equal indices compare as equal.
        return compareValues(index1, index2)
    }
}
