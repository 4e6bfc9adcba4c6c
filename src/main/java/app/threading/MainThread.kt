package app.threading

import android.os.Handler
import android.os.Looper

/** The main (UI) thread: whether the caller runs on it, and posting work to it. */
object MainThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun post(action: () -> Unit) {
        handler.post(action)
    }
}
