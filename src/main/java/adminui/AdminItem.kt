/*
 * Immutable search entry for one admin; search matches against searchableName rather than the
 * shown name, and priority doubles as the adapter's view type.
 */
package adminui

import app.search.SearchItem

data class AdminItem(
    val id: String,
    val name: String,
    private val searchableName: String,
    val email: String,
    val firstSwishNumberName: String,
    val numAdditionalSwishNumbers: Int,
    val isAccountResponsible: Boolean,
    val isLoggedInUser: Boolean,
    private val priority: Int
) : SearchItem {

    override val text: String get() = searchableName

    override fun getViewType(): Int = priority

    override fun hasSameContent(other: SearchItem): Boolean = other == this

    /**
     * Identity is the id alone, while content equality compares every field.
     */
    override fun isSameItem(other: SearchItem): Boolean =
        other is AdminItem && other.id == this.id
}
