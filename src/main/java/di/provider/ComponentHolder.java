/*
 * Holds an AppComponent and exposes a Provider that builds StoredShiftListViewModel instances from
 * three of the component's dependencies. The provider is created in the constructor with a
 * reference back to this holder. Its get() reads the component only when called and constructs a
 * new view model on each call.
 */
package di.provider;

import di.AppComponent;

import javax.inject.Provider;

import java.util.Objects;

import repository.AppPreferences;
import repository.AuthRepository;
import repository.NumberStorage;

public final class ComponentHolder
{
    public final AppComponent componentDependency;
    public final ComponentHolder self = this;
    public Provider<StoredShiftListViewModel> objectProvider;



    /**
     * The component's builder; it holds nothing.
     */
    public static final class Builder {}

    public ComponentHolder( AppComponent component, Builder builder ) {
        this.componentDependency = component;
        this.objectProvider = new ObjectFactory(this, 0);
    }


    public static final class ObjectFactory<T> implements Provider<T>
    {
        public final ComponentHolder holder;

        public ObjectFactory( ComponentHolder holder, int id ) {
            this.holder = holder;
        }


        @Override
        public T get() {
            NumberStorage numberStorage = this.holder.componentDependency.getNumberStorage();
            // Each dependency is checked as soon as it is fetched. A component that returns null
            // therefore throws a NullPointerException with this message before any view model is
            // built.
            Objects.requireNonNull(numberStorage, "Cannot return null from a non-@Nullable component method");
            AuthRepository authRepository = this.holder.componentDependency.getAuthRepository();
            Objects.requireNonNull(authRepository, "Cannot return null from a non-@Nullable component method");
            AppPreferences appPreferences = this.holder.componentDependency.getPreferences();
            Objects.requireNonNull(appPreferences, "Cannot return null from a non-@Nullable component method");
            return (T) new StoredShiftListViewModel(numberStorage, authRepository, appPreferences);
        }
    }
}
