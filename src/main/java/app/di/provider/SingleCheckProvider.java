/*
 * Lazily creates a value from a wrapped factory without locking. The first get that finds the
 * value unset runs the factory, stores the result and drops the factory.
 */
package app.di.provider;

import javax.inject.Provider;

public final class SingleCheckProvider<T> implements Provider<T> {
    public static final Object unset = new Object();

    public volatile Object value = unset;
    public volatile Provider<T> factory;

    public SingleCheckProvider(Provider<T> factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = value;
        if (result == unset) {
            // A null factory means another thread finished first. That thread writes value before
            // it clears factory, so value is already set here.
            Provider<T> local = factory;
            if (local == null) {
                result = value;
            } else {
                result = local.get();
                value = result;
                // We no longer need to hold on to the factory.
                factory = null;
            }
        }
        return (T) result;
    }
}
