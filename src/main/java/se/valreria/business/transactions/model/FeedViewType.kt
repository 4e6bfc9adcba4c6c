package se.valreria.business.transactions.model

/**
 * How the payments feed draws its rows: as cards or as a plain list.
 */
enum class FeedViewType {
    Card,
    List,
}
