package app.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

	public volatile ActivityComponentManager componentManager;

	public final Object lock = new Object();

	public boolean injected = false;

	public HiltBaseActivity() {
		// Registers the listener that injects once a context is first available.
		addOnContextAvailableListener(new MainActivityAttachListener(this));
	}

	@Override
	public final Object generatedComponent() {
		// Double-checked locking on a volatile field creates the manager at most once.
		if (componentManager == null) {
			synchronized (lock) {
				if (componentManager == null) {
					componentManager = new ActivityComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

}
