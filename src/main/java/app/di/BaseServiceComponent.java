package app.di;

import app.binding2.BindingProvider;
import di.AppComponent;
import di.FeatureComponent;

// Generated Hilt component type; it only gathers interfaces.
public abstract class BaseServiceComponent implements dd.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.a_2,
        hd.a_2,
        AppInitializer,
        AppComponent,
		FeatureComponent,
		BindingProvider {}
