/*
 * Base application that holds a Hilt ApplicationComponentManager. The manager's supplier builds a
 * DefaultAppComponent for this application.
 */
package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import di.DefaultAppComponent;
import se.valreria.business.BusinessApp;

/**
 * Base <code>Application</code> that holds the application component manager and
 * injects the app before {@link Application#onCreate()} runs.
 */
public abstract class SwishApplication extends Application implements GeneratedComponentManager<Object> {

	public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
		@Override
		public Object get() {
			return new DefaultAppComponent(SwishApplication.this);
		}
	});

	@Override
	public final Object generatedComponent() {
		return componentManager.generatedComponent();
	}

	@Override
	public void onCreate() {
		((AppInitializer) generatedComponent()).initialize((BusinessApp) this);
		super.onCreate();
	}

}
