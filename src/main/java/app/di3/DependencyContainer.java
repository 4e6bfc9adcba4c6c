/*
 * Builds a LocalStore and a PelneNiaInfoViewModel from services supplied by an AppComponent. The
 * constructor keeps the component and creates one ProviderFactory for each type, each tagged with
 * an index. Each call to get() reads the needed services from the component and builds a new
 * instance, so nothing is cached or shared between calls. A null from any component getter fails
 * with NullPointerException before the constructor runs.
 */
package app.di3;

import android.content.Context;

import pelnenia.PelneNiaInfoViewModel;

import di.AppComponent;

import javax.inject.Provider;

import java.util.Objects;

import repository.AppPreferences;
import repository.ConnectivityMonitor;
import repository.OperatingInfoSource;

import storage.LocalStore;

public final class DependencyContainer {
  public final DependencyContainer self = this;

  public final AppComponent component;

  public Provider<LocalStore> localStoreProvider;

  public Provider<PelneNiaInfoViewModel> viewModelProvider;

  public DependencyContainer(AppComponent component, Module module) {
    this.component = component;

    initialize(component, module);
  }

  private void initialize(final AppComponent component, Module module) {
    // The indices must match the cases in ProviderFactory.get: 0 builds LocalStore and 1 builds
    // the view model. With a mismatched index, get returns an object of another type through the
    // unchecked cast, and the caller fails with ClassCastException where it uses the result.
    this.localStoreProvider = new ProviderFactory<LocalStore>(this, 0);
    this.viewModelProvider = new ProviderFactory<PelneNiaInfoViewModel>(this, 1);
  }

  public static final class Module {}

  public static final class ProviderFactory<T> implements Provider<T> {

    /**
     * Gives get() access to the component at call time, so services are fetched fresh on each
     * call.
     */
    public final DependencyContainer owner;

    public final int index;

    public ProviderFactory(DependencyContainer owner, int index) {
      this.owner = owner;
      this.index = index;
    }

    // The index selects which dependency this provider builds.
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      switch (index) {
        case 0: {
          AppPreferences appPreferences = owner.component.getPreferences();
          // If the component returns null, this throws NullPointerException with the message above
          // and no LocalStore is built.
          Objects.requireNonNull(appPreferences, "Cannot return null from a non-@Nullable component method");
          OperatingInfoSource operatingInfoSource = owner.component.getOperatingInfoSource();
          Objects.requireNonNull(operatingInfoSource, "Cannot return null from a non-@Nullable component method");
          Context context = owner.component.getContext();
          Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
          return (T) new LocalStore(
            appPreferences,
            operatingInfoSource,
            context);
        }

        case 1: {
          ConnectivityMonitor connectivityMonitor = owner.component.getConnectivityMonitor();
          Objects.requireNonNull(connectivityMonitor, "Cannot return null from a non-@Nullable component method");
          OperatingInfoSource operatingInfoSource = owner.component.getOperatingInfoSource();
          Objects.requireNonNull(operatingInfoSource, "Cannot return null from a non-@Nullable component method");
          AppPreferences appPreferences = owner.component.getPreferences();
          Objects.requireNonNull(appPreferences, "Cannot return null from a non-@Nullable component method");
          return (T) new PelneNiaInfoViewModel(
            connectivityMonitor,
            operatingInfoSource,
            appPreferences);
        }

        // An index other than 0 or 1 fails only when get() is called, because the constructor does
        // not check the index.
        default: throw new AssertionError(index);
      }
    }
  }
}
