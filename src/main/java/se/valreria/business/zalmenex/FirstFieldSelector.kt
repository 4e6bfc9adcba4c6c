/*
 * Returns the name of an AdminSwishNumber, as a reusable function value.
 */
package se.valreria.business.zalmenex

import adminmanagement.AdminSwishNumber

object FirstFieldSelector : (AdminSwishNumber) -> String {
    override fun invoke(it: AdminSwishNumber): String {
        return it.name
    }
}
