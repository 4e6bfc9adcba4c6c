package databinding

/** The header row of an admin's details (item_admin_details_header). */
typealias HeaderBinding = ItemAdminDetailsHeaderBinding

/** A number row of an admin's details (item_admin_details_swishnumber). */
typealias SwishNumberBinding = ItemAdminDetailsSwishnumberBinding
