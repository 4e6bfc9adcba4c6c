package app.di.provider;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Caches the first result of the wrapped provider for the life of this instance. A null result is
 * cached too, because the unset sentinel, not null, marks the empty state.
 */
public final class ScopedProvider<T> implements Provider<T> {
    public static final Object unset = new Object();

    public volatile Object value = unset;
    public volatile Provider<T> factory;

    public ScopedProvider(Provider<T> factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> asScoped(P provider) {
        Objects.requireNonNull(provider);
        if (provider instanceof ScopedProvider) {
            // A provider that is already scoped is not wrapped again.
            return (Provider<T>) provider;
        }
        return new ScopedProvider<>(provider);
    }

    /**
     * Only throws when a value was already stored and the new result is a different object. An
     * identical object is accepted.
     */
    public static Object checkRecursiveResult(Object currentResult, Object newResult) {
        boolean currentIsSet = currentResult != unset;
        if (currentIsSet && currentResult != newResult) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentResult
                            + " & "
                            + newResult
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newResult;
    }

    @Override
    public T get() {
        // First read happens outside the lock. value is volatile, so a published result is seen
        // without synchronizing.
        Object result = value;
        if (result == unset) {
            synchronized (this) {
                // Read again under the lock so that only one thread calls the factory.
                result = value;
                if (result == unset) {
                    // The lock is reentrant, so if the factory calls back into get() on the same
                    // thread, that inner call can store a value before this line returns.
                    result = factory.get();
                    // `this.value` may have been populated while the inner
                    // Provider was running.
                    // Fail in case that value is
                    // not the exact same object if this occurred.
                    checkRecursiveResult(value, result);
                    value = result;
                    // We no longer need to hold on to the factory.
                    factory = null;
                }
            }
        }
        @SuppressWarnings("unchecked")
        T t = (T) result;
        return t;
    }
}
