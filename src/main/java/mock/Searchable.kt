package mock

/** An item that a search list matches by its text. */
interface Searchable : PathEntry {
    val text: String

    /** PathComparator ranks an item by the words of its text. */
    override fun path(): String = text
}
