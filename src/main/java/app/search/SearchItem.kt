/*
 * Search list row contract; the view type defaults to 0 unless overridden.
 */
package app.search

import adapters.Diffable
import mock.Searchable

interface SearchItem : Diffable<SearchItem>, Searchable {

  fun getViewType(): Int = 0
}
