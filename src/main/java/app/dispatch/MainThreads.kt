package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreads {
    const val UNSET = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Creating the main-thread dispatcher may fail; the failure is ignored
        val mainDispatcher: HandlerDispatcher? = try {
            AndroidHandlerDispatcher(Looper.getMainLooper().asHandler(true), null, false)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Creates a [Handler] for this looper, an asynchronous one if [asyncHandler] is set.
     * Below API level 28 the hidden asynchronous constructor is used through reflection,
     * falling back to a plain [Handler] when it is missing.
     */
    @JvmStatic
    fun Looper.asHandler(asyncHandler: Boolean): Handler {
        // A non-async request always gets a plain Handler on this looper.
        if (!asyncHandler) {
            return Handler(this)
        }
        // From API 28, the static Handler.createAsync method is looked up reflectively and
        // invoked.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, this) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Without the hidden constructor, messages on this handler are not marked
            // asynchronous.
            return Handler(this)
        }

        // The arguments are this looper, no callback, and async set to true.
        return constructor.newInstance(this, null, true)
    }
}
