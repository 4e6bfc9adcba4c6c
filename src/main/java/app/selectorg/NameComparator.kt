/*
 * Orders organization list items by their name with natural, case-sensitive string comparison.
 */
package app.selectorg

class NameComparator<T> : Comparator<OrganizationListAdapter.OrganizationItem> {
    override fun compare(a: OrganizationListAdapter.OrganizationItem, b: OrganizationListAdapter.OrganizationItem): Int {
        return compareValues(a.name, b.name)
    }
}
