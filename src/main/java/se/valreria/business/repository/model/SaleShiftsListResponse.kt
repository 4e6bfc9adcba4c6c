/*
 * Wraps a list of organization sale shifts under the telvaNoList field.
 */
package se.valreria.business.repository.model

data class SaleShiftsListResponse(
        val telvaNoList: List<OrganizationSaleShiftResponse>
)
