/*
 * Keeps the adapter's items2 entries that pass its matches check for the query. It then
 * stable-sorts them by hasValidQuery on each item's text, so items where that is false come before
 * items where it is true.
 */
package app.search

internal class FilterItemsLambda(
  private val adapter: SearchBaseAdapter,
  private val query: String
) {
  operator fun invoke(): List<SearchItem> {
    return adapter.items2
        .filter { adapter.matches(query, it) }
        .sortedWith(FilterComparator(adapter))
  }

  private class FilterComparator(val adapter: SearchBaseAdapter) : Comparator<SearchItem> {

    override fun compare(o1: SearchItem, o2: SearchItem): Int {
      return compareValues(adapter.hasValidQuery(o1.text), adapter.hasValidQuery(o2.text))
    }
  }
}
