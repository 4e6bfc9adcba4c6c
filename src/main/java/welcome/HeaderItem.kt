/*
 * The list header, carrying a role. Any two headers compare as the same item with the same
 * content, so a change of role alone is not reported as a diff.
 */
package welcome

data class HeaderItem(val role: Role) : WelcomeItem() {
    override fun isSameItem(other: WelcomeItem) = other is HeaderItem
    override fun hasSameContent(other: WelcomeItem) = other is HeaderItem
}
