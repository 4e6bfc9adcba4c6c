/*
 * Returns the number of an AdminSwishNumber, as a reusable function value.
 */
package se.valreria.business.zalmenex

import adminmanagement.AdminSwishNumber

object SecondFieldSelector : (AdminSwishNumber) -> String {
    override fun invoke(it: AdminSwishNumber): String {
        return it.number
    }
}
