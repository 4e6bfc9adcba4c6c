package rx.util;

import io.reactivex.internal.util.ExceptionHelper;

/**
 * The marker an {@link AtomicThrowable} holds once terminated: RxJava's own terminal throwable.
 */
final class Terminated {
    static final Throwable INSTANCE = ExceptionHelper.TERMINATED;

    private Terminated() {
    }
}
