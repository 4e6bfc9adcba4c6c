package adminui

/** The adapter of the admin list (AdminAdapter: the search field and a row per admin). */
typealias AdminListAdapter = AdminAdapter

/** The click on an admin's row: gives the admin's user reference. */
typealias AdminClickListener = AdminItemClickHandler
