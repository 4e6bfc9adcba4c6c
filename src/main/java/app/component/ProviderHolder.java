package app.component;

import dagger.internal.DoubleCheck;
import di.AppComponent;
import java.util.Objects;
import javax.inject.Provider;
import kotlin.jvm.internal.DefaultConstructorMarker;
import repository.AppPreferences;
import repository.AuthRepository;
import sessionstore.SessionDataStore;

/**
 * Holds the component's dependencies and a cached {@link StartViewModel} provider.
 */
public final class ProviderHolder {

  public final ProviderHolder self = this;

  public final AppComponent dependencies;

  public Provider<StartViewModel> provider;

  public ProviderHolder(AppComponent injector, DefaultConstructorMarker marker) {
    this.dependencies = injector;
    Provider<StartViewModel> factory = new FactoryProvider<>(this, 0);
    // Wraps the factory in DoubleCheck unless it already is one, so it is never wrapped twice.
    this.provider = DoubleCheck.provider(factory);
  }

  /**
   * Creates a new {@link StartViewModel} from the component's dependencies.
   */
  public static final class FactoryProvider<T> implements Provider<T> {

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
      AuthRepository authRepository = holder.dependencies.getAuthRepository();
      Objects.requireNonNull(authRepository, "Cannot return null from a non-@Nullable component method");
      AppPreferences appPreferences = holder.dependencies.getPreferences();
      Objects.requireNonNull(appPreferences, "Cannot return null from a non-@Nullable component method");
      SessionDataStore sessionDataStore = holder.dependencies.getSessionDataStore();
      Objects.requireNonNull(sessionDataStore, "Cannot return null from a non-@Nullable component method");
      // A new StartViewModel is built on every get call of this factory.
      return (T) new StartViewModel(appPreferences, authRepository, sessionDataStore);
    }
  }
}
