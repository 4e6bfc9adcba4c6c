package app.di;

import app.binding2.BindingProvider;
import di.AppComponent;
import di.FeatureComponent;

// Generated Hilt component type; it only gathers interfaces.
public abstract class BaseServiceComponent implements dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        AppInitializer,
        AppComponent,
		FeatureComponent,
		BindingProvider {}
