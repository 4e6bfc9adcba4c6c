/*
 * Callback through which the seller list hands a tapped Seller to its host.
 */
package app.meldalix

import se.valreria.business.repository.model.Seller

interface SellerSelectListener {
    fun onSellerSelected(seller: Seller)
}
