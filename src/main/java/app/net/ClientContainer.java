package app.net;

import app.shifts.TelvaNoViewModel;

import di.FeatureComponent;

public final class ClientContainer {
    public final ClientContainer self;
    public javax.inject.Provider<androidx.lifecycle.ViewModel> clientFactory;

    /**
     * The dependencies argument is not read; only the factory is built here.
     */
    public ClientContainer(FeatureComponent featureComponent, ClientContainerBuilder dependencies) {
        this.self = this;
        this.clientFactory = new ClientFactory<>(this, 0);
    }

    public static final class ClientFactory<T> implements javax.inject.Provider<T> {
        public ClientFactory(ClientContainer container, int id) {
        }

        /**
         * A new TelvaNoViewModel is created on every get(), because nothing is cached.
         * Container and id do not affect the result.
         */
        public T get() {
            return (T) new TelvaNoViewModel();
        }
    }
}
