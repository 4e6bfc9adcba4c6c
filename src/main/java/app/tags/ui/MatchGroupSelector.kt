/*
 * Maps a regex match to its first capture group's text.
 */
package app.tags.ui

import kotlin.jvm.internal.Lambda

public object MatchGroupSelector : Lambda<String>(1), (MatchResult) -> String {
    override fun invoke(match: MatchResult): String = match.groupValues[1]
}
