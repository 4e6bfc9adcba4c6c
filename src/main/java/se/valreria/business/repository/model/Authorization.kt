/*
 * Permissions a swish number can grant, as parcelable singletons that can travel in bundles.
 */
package se.valreria.business.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Authorization: Parcelable{
    @Parcelize
    object RefundCreation: Authorization()
    @Parcelize
    object SaleShiftManagement: Authorization()
}
