package app.search

import adminmanagement.Admin

/** The name an admin is listed and searched by (see ContactNames.displayName). */
val Admin.displayName: String get() = ContactNames.displayName(this)

/** True for an admin known only by an e-mail address (see ContactNames.isEmailAddress). */
val Admin.isEmailAddress: Boolean get() = ContactNames.isEmailAddress(this)
