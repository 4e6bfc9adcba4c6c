package app.filter

/**
 * An item a [ScopedFilter] includes or excludes; the filters' own predicates decide what matches.
 */
interface FilterItem
