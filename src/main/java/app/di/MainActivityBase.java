package app.di;

/**
 * The activity component type (Hilt's generated one in shape). No Hilt graph is generated here:
 * MainActivityComponent makes it from the app's own components.
 */
public abstract class MainActivityBase implements
			dagger.hilt.internal.GeneratedComponent,
			MainActivityInjector {
}
