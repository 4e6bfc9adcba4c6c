/*
 * Activity base whose component is created lazily, once, from the application cast to
 * RootComponent. The constructor registers MainActivityAttachListener, which injects the activity
 * through generatedComponent() when the context becomes available.
 */
package app.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import di.RootComponent;

public abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

	/**
	 * Volatile because of the double-checked locking in generatedComponent().
	 */
	public volatile ActivityComponentManager componentManager;

	public final Object lock = new Object();

	public boolean injected = false;

	/** Set by the activity component's inject. */
	public ViewModelProvider.Factory viewModelFactory;

	public HiltBaseActivity() {
		addOnContextAvailableListener(new MainActivityAttachListener(this));
	}

	@Override
	public final Object generatedComponent() {
		if (componentManager == null) {
			synchronized (lock) {
				if (componentManager == null) {
					componentManager = new ActivityComponentManager(this) {
						// The app's own components stand for Hilt's generated activity component.
						@Override
						protected Object createComponent() {
							return new MainActivityComponent((RootComponent) activity.getApplication());
						}
					};
				}
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Returns null if it is read before injection has run.
		return viewModelFactory;
	}

}
