/*
 * Collects errors from concurrent sources into one reference. addThrowable merges each new error
 * into a CompositeException, retrying its compare-and-set until it wins. terminate swaps in the
 * Terminated sentinel, so later adds return false and the gathered error is handed out once.
 */
package rx.util;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds an error and supports atomic add and terminate operations on it.
 */
public final class AtomicThrowable extends AtomicReference<Throwable> {
    public boolean addThrowable(Throwable e) {
        for (;;) {
            Throwable ex = get();
            if (ex == Terminated.INSTANCE) {
                return false;
            }

            Throwable update;

            if (ex == null) {
                update = e;
            } else {
                update = new CompositeException(ex, e);
            }

            // On failure another thread changed the value, so the loop rereads it and merges
            // again.
            if (compareAndSet(ex, update)) {
                return true;
            }
        }
    }

    public Throwable terminate() {
        Throwable ex = get();
        // The read first skips a write when already terminated, so a repeat call returns the
        // sentinel itself.
        if (ex != Terminated.INSTANCE) {
            ex = getAndSet(Terminated.INSTANCE);
        }
        return ex;
    }

}
