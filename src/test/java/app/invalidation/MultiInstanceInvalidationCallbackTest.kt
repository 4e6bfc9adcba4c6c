package app.invalidation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A callback registered from another process gets the invalidated tables through its binder. */
@RunWith(RobolectricTestRunner::class)
class MultiInstanceInvalidationCallbackTest {

    @Test
    fun theProxyDeliversTheTablesToTheCallback() {
        val received = mutableListOf<List<String>>()
        val callback = object : MultiInstanceInvalidationCallback.Stub() {
            override fun onInvalidation(tables: Array<String>) {
                received += tables.toList()
            }
        }
        // The service's side holds a Proxy on the callback's binder.
        MultiInstanceInvalidationCallback.Stub.Proxy(callback.asBinder()).onInvalidation(arrayOf("tags", "shifts"))
        assertEquals(listOf(listOf("tags", "shifts")), received)
    }
}
