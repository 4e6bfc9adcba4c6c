package di.provider;

import di.AppComponent;

import ie.a_2;

import java.util.Objects;

import repository.AppPreferences;
import repository.AuthRepository;
import repository.NumberStorage;

public final class ComponentHolder
{
    public final AppComponent componentDependency;
    public final ComponentHolder self = this;
    public a_2<StoredShiftListViewModel> objectProvider;



    public ComponentHolder( AppComponent component, Builder builder ) {
        this.componentDependency = component;
        this.objectProvider = new ObjectFactory(this, 0);
    }


    /**
     * The id is ignored, so every instance builds the same kind of object.
     */
    public static final class ObjectFactory<T> implements a_2<T>
    {
        public final ComponentHolder holder;

        public ObjectFactory( ComponentHolder holder, int id ) {
            this.holder = holder;
        }


        /**
         * Builds a new view model on each call. Each dependency is checked for null first, so a
         * null from the component fails here with a clear message rather than inside the view
         * model.
         */
        @Override
        public T get() {
            NumberStorage numberStorage = this.holder.componentDependency.numberStorage();
            Objects.requireNonNull(numberStorage, "Cannot return null from a non-@Nullable component method");
            AuthRepository authRepository = this.holder.componentDependency.authRepository();
            Objects.requireNonNull(authRepository, "Cannot return null from a non-@Nullable component method");
            AppPreferences appPreferences = this.holder.componentDependency.appPreferences();
            Objects.requireNonNull(appPreferences, "Cannot return null from a non-@Nullable component method");
            return (T) new StoredShiftListViewModel(numberStorage, authRepository, appPreferences);
        }
    }
}
