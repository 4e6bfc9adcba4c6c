package search

/** What PathComparator ranks by: the name search of a search list. */
typealias MatchConfig = matching.QueryMatcher
