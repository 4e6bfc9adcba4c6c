/*
 * Returns the candidates absent from admins, compared by equals, keeping candidate order.
 */
package admin.management.ui

import adminmanagement.Admin

private fun usersNotInAccountFilter(
    admins: List<Admin>,
    candidates: List<Admin>,
): List<Admin> {
    return candidates.filter { !admins.contains(it) }
}
