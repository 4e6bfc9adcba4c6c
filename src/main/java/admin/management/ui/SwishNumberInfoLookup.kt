package admin.management.ui

import adminmanagement.AdminSwishNumber
import java.util.SortedMap

/**
 * Throws IllegalArgumentException when the map has no entry for the number, rather than returning
 * an empty list.
 */
internal class SwishNumberInfoLookup(private val swishNumber: AdminSwishNumber) :
    Function1<SortedMap<AdminSwishNumber, List<AdminAccount>>, List<AdminAccount>> {
  override fun invoke(adminAccountsForSwishNumber: SortedMap<AdminSwishNumber, List<AdminAccount>>):
      List<AdminAccount> {
    return adminAccountsForSwishNumber[swishNumber]
        ?: throw IllegalArgumentException("No info for swish number $swishNumber found")
  }
}

/** An admin of a payment number, as the per-number lists hold them. */
typealias AdminAccount = adminmanagement.Admin
