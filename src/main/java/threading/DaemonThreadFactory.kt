/*
 * Thread factory that gives every thread the same fixed name and the daemon flag passed in.
 */
package threading

import java.util.concurrent.ThreadFactory

class DaemonThreadFactory(private val threadName: String, private val daemon: Boolean) : ThreadFactory {

    override fun newThread(r: Runnable): Thread {
        return Thread(r, threadName).apply { isDaemon = daemon }
    }
}
