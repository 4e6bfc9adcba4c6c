/*
 * Orders entries by name after casting both sides to SellerSwishNumber; any other argument type
 * fails the cast.
 */
package di.provider

import seller.model.SellerSwishNumber

class ShiftComparator<T> : Comparator<Any?> {
    override fun compare(lhs: Any?, rhs: Any?): Int {
        return compareValues(
            (lhs as SellerSwishNumber).name,
            (rhs as SellerSwishNumber).name,
        )
    }
}
