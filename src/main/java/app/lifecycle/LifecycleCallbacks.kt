package app.lifecycle

interface LifecycleCallbacks {

  fun onStart2()

  fun onStop()

  fun onDestroy()

}
