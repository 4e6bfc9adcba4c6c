package app.lifecycle

interface LifecycleCallbacks {

  fun onStart2()

  fun openSellerQrLogin()

  fun openStoredShifts()

}
