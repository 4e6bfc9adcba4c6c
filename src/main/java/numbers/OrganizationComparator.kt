package comparators

import se.valreria.business.repository.model.Organization

/**
 * Orders organisations by name, then by organisation number for equal names.
 */
object OrganizationComparator : Comparator<Organization> {
    override fun compare(o1: Organization, o2: Organization): Int =
        compareValuesBy(o1, o2, { it.name }, { it.organizationNumber })
}
