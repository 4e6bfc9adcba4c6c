package hilt.viewmodel;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import numbers.AppComponent;

import event.AdminEvent;

import util.Utils;

import javax.inject.Provider;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** A factory for ViewModels that relies on Hilt to create them. */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {
  /**
   * Class names, as given by Class.getName(), of the view models Hilt creates; any other class
   * goes to factory.
   */
  public final Set<String> keys;
  public final ViewModelProvider.Factory factory;
  public final AbstractSavedStateViewModelFactory savedStateFactory;

  public HiltViewModelFactory(
          SavedStateRegistryOwner owner,
          Bundle defaultArgs,
          Set<String> keys,
          ViewModelProvider.Factory factory,
          AdminEvent viewModelComponentBuilder) {
    this.keys = keys;
    this.factory = factory;
    // Only consulted for keyed classes, so only those view models receive a SavedStateHandle.
    this.savedStateFactory =
        new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
          @SuppressWarnings("unchecked")
          @Override
          public <T extends ViewModel> T create(
              String key, Class<T> modelClass, SavedStateHandle handle) {
            // Builds a view model component around the handle and looks the view model up
            // by its class name.
            AppComponent.ViewModelCBuilder builder =
                (AppComponent.ViewModelCBuilder) viewModelComponentBuilder;
            // The handle must be stored on the builder before the component below is built,
            // because the component reads builder.savedStateHandle.
            Objects.requireNonNull(handle);
            builder.savedStateHandle = handle;
            ViewModelMapProvider entryPoint = (ViewModelMapProvider) Utils.getEntryPoint(
                new AppComponent.ViewModelCImpl(builder.singletonComponent,
                    builder.activityRetainedComponent, builder.savedStateHandle, null),
                ViewModelMapProvider.class);
            Provider<ViewModel> viewModelProvider =
                entryPoint.getViewModelMap().get(modelClass.getName());

            // A class in keys but absent from the map fails here instead of falling back to the
            // delegate factory.
            if (viewModelProvider == null) {
              throw new IllegalStateException(
                  "Expected the @HiltViewModel-annotated class '"
                      + modelClass.getName()
                      + "' to be available in the multi-binding of @HiltViewModelMap but none was found.");
            }

            // The unchecked cast holds only while each map entry is keyed by the name of the class
            // it provides.
            return (T) viewModelProvider.get();
          }
        };
  }

  /**
   * Creates a {@link ViewModelProvider.Factory} that lets Hilt create the view models whose
   * class names are among the activity's view model keys.
   *
   * <p>All other view models are created by {@code delegateFactory}.
   */
  public static ViewModelProvider.Factory createFactory(
      Activity activity,
      SavedStateRegistryOwner owner,
      Bundle defaultArgs,
      ViewModelProvider.Factory delegateFactory) {
    // The activity's entry point supplies both the key set and the component builder.
    ViewModelEntryPoint entryPoint = (ViewModelEntryPoint) Utils.getEntryPoint(activity,
        ViewModelEntryPoint.class);
    return new HiltViewModelFactory(
        owner,
        defaultArgs,
        entryPoint.getViewModelKeys(),
        delegateFactory,
        entryPoint.getViewModelComponentBuilder());
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // Matching uses binary names, so nested classes must appear in keys with '$' separators.
    if (keys.contains(modelClass.getName())) {
      return savedStateFactory.create(modelClass);
    }

    return factory.create(modelClass);
  }

  /** Interface for getting each ViewModel's key and builder. */
  public interface ViewModelEntryPoint {
    Set<String> getViewModelKeys();

    AdminEvent getViewModelComponentBuilder();
  }

  /** Interface for getting a ViewModel by class key. */
  public interface ViewModelMapProvider {
    Map<String, Provider<ViewModel>> getViewModelMap();
  }
}
