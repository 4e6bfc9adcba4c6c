package mock

/** An entry whose path (its words, split by a search's separator) a PathComparator ranks. */
interface PathEntry {
    fun path(): String
}
