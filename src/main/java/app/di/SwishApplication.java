package app.di;

import android.app.Application;

import se.valreria.business.BusinessApp;

/**
 * Base <code>Application</code> that holds the application component manager and
 * injects the app before {@link Application#onCreate()} runs.
 */
public abstract class SwishApplication extends Application implements hd.b_2 {

	public final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {});

	@Override
	public final Object l() {
		return componentManager.l();
	}

	/**
	 * Injection runs before super.onCreate; the cast to BusinessApp fails for any other
	 * Application subclass.
	 */
	@Override
	public void onCreate() {
		((AppInitializer) l()).initialize((BusinessApp) this);
		super.onCreate();
	}

}
