package sellerprofile

import repository.AppPreferences

/*
 * The seller profile under the names this screen uses, kept in the stored seller fields that
 * onboarding fills and sellerInfoFlow reads.
 */

var AppPreferences.firstName: String
    get() = sellerFirstName
    set(value) { sellerFirstName = value }

var AppPreferences.familyName: String
    get() = sellerLastName
    set(value) { sellerLastName = value }

var AppPreferences.phoneNumber: String
    get() = sellerPhone
    set(value) { sellerPhone = value }

/** A shared device is named in the first-name field; a personal device has no device name. */
var AppPreferences.deviceName: String
    get() = if (isSharedDevice) sellerFirstName else ""
    set(value) { if (isSharedDevice) sellerFirstName = value }

/** Cleared, it sends the seller back through onboarding (sellerInfoFlow then gives null). */
var AppPreferences.isProfileCompleted: Boolean
    get() = sellerOnboardingCompleted
    set(value) { sellerOnboardingCompleted = value }
