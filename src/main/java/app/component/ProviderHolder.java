package app.component;

import di.AppComponent;
import java.util.Objects;
import repository.AppPreferences;
import repository.AuthRepository;
import sessionstore.SessionDataStore;

/**
 * Holds the component's dependencies and a cached {@link StartViewModel} provider.
 */
public final class ProviderHolder {

  public final ProviderHolder self = this;

  public final AppComponent dependencies;

  public ie.a_2<StartViewModel> provider;

  public ProviderHolder(AppComponent injector, ConstructorMarker marker) {
    this.dependencies = injector;
    ie.a_2 factory = new FactoryProvider<>(this, 0);
    Object uninitialized = id.a_2.c;
    // Wraps the factory in id.a_2 unless it already is one, so it is never wrapped twice.
    this.provider = !(factory instanceof id.a_2) ? new id.a_2<>(factory) : factory;
  }

  /**
   * Creates a new {@link StartViewModel} from the component's dependencies.
   */
  public static final class FactoryProvider<T> implements ie.a_2<T> {

    public final ProviderHolder holder;

    /**
     * The int argument is ignored; this factory always builds a StartViewModel.
     */
    public FactoryProvider(ProviderHolder h, int i) {
      this.holder = h;
    }

    @Override
    public T get() {
      // Each component method must return non-null; a null throws NullPointerException with the
      // given message.
      AuthRepository authRepository = holder.dependencies.authRepository();
      Objects.requireNonNull(authRepository, "Cannot return null from a non-@Nullable component method");
      AppPreferences appPreferences = holder.dependencies.appPreferences();
      Objects.requireNonNull(appPreferences, "Cannot return null from a non-@Nullable component method");
      SessionDataStore sessionDataStore = holder.dependencies.sessionDataStore();
      Objects.requireNonNull(sessionDataStore, "Cannot return null from a non-@Nullable component method");
      // A new StartViewModel is built on every get call of this factory.
      return (T) new StartViewModel(authRepository, appPreferences, sessionDataStore);
    }
  }
}
