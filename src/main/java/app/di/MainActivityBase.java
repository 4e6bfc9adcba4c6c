package app.di;

import flows.FlowEntryPoint;
import screens.ScreenInjector;

// Generated Hilt component type; it only gathers interfaces.
public abstract class MainActivityBase implements
			dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
			dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
			dagger.hilt.internal.GeneratedComponent,
			MainActivityInjector,
			ScreenInjector,
            FlowEntryPoint {
}
