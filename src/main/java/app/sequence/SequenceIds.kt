/*
 * Holds a volatile long counter starting at 1.
 */
package app.sequence

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class SequenceIds {
    companion object {
        init {
            AtomicLongFieldUpdater.newUpdater(SequenceIds::class.java, "number")
        }
    }
    /**
     * Must stay a volatile long named number, or newUpdater throws when the class initialises.
     */
    @Volatile
    private var number = 1L
}
