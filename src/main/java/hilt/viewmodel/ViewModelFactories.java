package hilt.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import event.AdminEvent;

import util.Utils;

import java.util.Set;

/** An internal util class for creating ViewModel factories with injected dependencies. */
public final class ViewModelFactories {

  /**
   * Creates a {@link ViewModelProvider.Factory} for the activity, using the intent extras as
   * default arguments.
   */
  public static ViewModelProvider.Factory createActivityFactory(
          ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    // A missing intent gives null default arguments rather than an empty bundle.
    return ((ActivityEntryPoint) Utils.getEntryPoint(activity, ActivityEntryPoint.class))
        .getFactoryComponent()
        .create(activity, activity.getIntent() != null ? activity.getIntent().getExtras() : null,
            delegateFactory);
  }

  /**
   * Creates a {@link ViewModelProvider.Factory} for the fragment, using the fragment's bundle as
   * default arguments.
   */
  public static ViewModelProvider.Factory createFragmentFactory(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    // fragment.y is passed through unchanged as the default arguments.
    return ((FragmentEntryPoint) Utils.getEntryPoint(fragment, FragmentEntryPoint.class))
        .getFactoryComponent()
        .create(fragment, fragment.y, delegateFactory);
  }

  /** Component interface to expose factory providers in fragments. */
  public interface FragmentEntryPoint {
    FactoryComponent getFactoryComponent();
  }

  /** Component interface to expose factory providers in activities. */
  public interface ActivityEntryPoint {
    FactoryComponent getFactoryComponent();
  }

  /** Creates the view model factories for activities and fragments. */
  public static final class FactoryComponent {
    public final Application application;
    public final Set<String> keys;
    public final AdminEvent componentBuilder;

    public FactoryComponent(Application application, Set<String> keys,
                            AdminEvent componentBuilder) {
      this.application = application;
      this.keys = keys;
      this.componentBuilder = componentBuilder;
    }

    /**
     * Builds a factory that sends keyed view models to Hilt and all others to the delegate.
     */
    public final ViewModelProvider.Factory create(
        SavedStateRegistryOwner savedStateRegistryOwner,
        Bundle defaultArgs,
        ViewModelProvider.Factory delegateFactory) {
      // With no delegate, a SavedStateViewModelFactory built from the same owner and default
      // arguments handles view models outside keys.
      ViewModelProvider.Factory ownedDelegateFactory =
          delegateFactory != null
              ? delegateFactory
              : new SavedStateViewModelFactory(application, savedStateRegistryOwner, defaultArgs);
      return new HiltViewModelFactory(
          savedStateRegistryOwner,
          defaultArgs,
          keys,
          ownedDelegateFactory,
          componentBuilder);
    }
  }
}
