/*
 * Declares three parameterless callbacks that an implementer supplies to open the named
 * destinations.
 */
package app.lifecycle

interface LifecycleCallbacks {

  fun openAppIntro()

  fun openSellerQrLogin()

  fun openStoredShifts()

}
