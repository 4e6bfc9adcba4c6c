/*
 * Shows a search field row above items filtered from the latest set given to updateItems. Each new
 * query cancels the running search and launches another on the main scope; filtering runs on
 * Dispatchers.Default and its result goes to setItems. Queries that parse as numbers match
 * normalized text, others match word by word.
 */
package app.search

import adapters.DiffableItemAdapter
import android.content.Context
import android.view.ViewGroup
import app.settings.NumberFormatting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import matching.QueryMatcher
import mock.PathComparator

/**
 * Base adapter for search views.
 */
abstract class SearchBaseAdapter(
        context: Context,
        private val viewType: Int,
        private val searchListType: Int
)
    : DiffableItemAdapter<SearchItem, BaseViewHolder>(context) {

    /**
     * Reused by updateItems to re-filter a new item set with the current query.
     */
    var query = ""
    /**
     * Prepended to results so the search field row comes first.
     */
    protected val allItems: List<EmptyItem> = listOf(EmptyItem.EMPTY)
    /**
     * Every search filters this full set, not the rows currently shown.
     */
    internal var items2: List<SearchItem> = emptyList()
    /**
     * SupervisorJob keeps one failed search from cancelling the scope, so later searches can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var searchJob: Job? = null

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        EmptyItem.EMPTY -> 0
        else -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = createSearchViewHolder(parent, viewType)

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = createSearchViewHolder(parent, viewType)

    /** The holders of this base: the search field (view type 0); subclasses create their rows' holders. */
    open fun createView(parent: ViewGroup, viewType: Int): BaseViewHolder = createSearchViewHolder(parent, viewType)

    open fun createSearchViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            when (viewType) {
                0 -> SearchFieldViewHolder(parent, this.viewType, query) { performSearch(it) }
                else -> throw IllegalStateException("unknown viewtype")
            }

    fun performSearch(query: String) {
        this.query = query
        // Cancelling first means only the newest query's result reaches setItems.
        searchJob?.cancel()
        searchJob = scope.launch {
            search(query)
        }
    }

    private suspend fun search(query: String) {
        // With an empty query, sets under eight items show no field row; from eight items on, the
        // row is prepended.
        val applicableItems = if (query.isEmpty()) {
            when {
                items2.size < 8 -> items2
                else -> allItems + items2
            }
        } else {
            val shouldSearchNumberList = hasValidQuery(query)
            when {
                // Number search needs the normalized query to parse as a Long and searchListType
                // not to be 2; "anna" always goes to name search.
                shouldSearchNumberList && searchListType != 2 -> searchForSwishNumber(query)
                else -> searchForName(query)
            }
        }

        setItems(applicableItems)
    }

    fun updateItems(items: List<SearchItem>) {
        this.items2 = items
        when {
            // Small sets skip searching and drop any pending result; larger sets are re-filtered
            // with the current query.
            items.size < 8 -> {
                searchJob?.cancel()
                setItems(items)
            }
            else           -> performSearch(query)
        }
    }

    open fun matches(query: String, item: SearchItem): Boolean =
            NumberFormatting.normalize(item.text).contains(query)

    private suspend fun searchForSwishNumber(query: String): List<SearchItem> =
            withContext(Dispatchers.Default) {
                val f = NumberFormatting.normalize(query)
                val items = items2.filter { item ->
                    matches(f, item)
                }
                allItems + items
            }

    /**
     * toLongOrNull rejects empty text and values beyond Long range, so very long digit strings
     * fall to name search.
     */
    internal fun hasValidQuery(query: String): Boolean =
            NumberFormatting.normalize(query).toLongOrNull() != null

    private suspend fun searchForName(query: String): List<SearchItem> =
            withContext(Dispatchers.Default) {
                val matchQuery = QueryMatcher(query)
                val items = items2.filter {
                    // sortedBy is stable, so the PathComparator order is kept within each view
                    // type.
                    matchQuery.matchesWords(matchQuery.separator.split(it.text), matchQuery.queryWords)
                }.sortedWith(PathComparator(matchQuery))
                        .sortedBy { it.getViewType() }
                allItems + items
            }

    /**
     * Equality is identity, so only EMPTY counts as the same item as EMPTY.
     */
    class EmptyItem : SearchItem {
        override fun isSameItem(other: SearchItem): Boolean =
                other == this

        override fun hasSameContent(other: SearchItem): Boolean =
                other == this

        override val text = ""

        companion object {
            val EMPTY = EmptyItem()
        }
    }
}
