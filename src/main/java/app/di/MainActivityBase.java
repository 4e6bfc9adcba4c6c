package app.di;

import flows.FlowEntryPoint;
import screens.ScreenInjector;

// Generated Hilt component type; it only gathers interfaces.
public abstract class MainActivityBase implements
			fd.a_2.a_3,
			fd.c_2, dagger.hilt.android.internal.managers.f_2.a_2,
			hd.a_2,
			MainActivityInjector,
			ScreenInjector,
            FlowEntryPoint {
}
