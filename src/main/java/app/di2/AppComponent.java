/*
 * Builds TelvaNoListViewModel instances on demand from services held by a FeatureComponent. The
 * constructor stores the feature component and then creates a ScreenProvider bound to this
 * component. Each get() call then fetches the shift repository, session manager, user repository
 * and navigator again and constructs a new view model.
 */
package app.di2;

import javax.inject.Provider;

import app.telvano.list.TelvaNoListViewModel;

import di.FeatureComponent;

public final class AppComponent {

	public final AppComponent self = this;

	public final FeatureComponent appModule;

	public Provider<TelvaNoListViewModel> presenterProvider;

	public static final class ScreenProvider<T> implements Provider<T> {

		public final AppComponent component;

		public ScreenProvider(final AppComponent component, final int id) {
			this.component = component;
		}

		@Override
		@SuppressWarnings("unchecked")
		public T get() {
			// Each dependency is null-checked right after it is fetched. A missing one fails with
			// a NullPointerException before any view model is built.
			var shiftRepository = component.appModule.getShiftRepository();

			if (shiftRepository == null) {
				throw new NullPointerException("Cannot return null from a non-@Nullable component method");
			}

			var sessionManager = component.appModule.getSessionManager();

			if (sessionManager == null) {
				throw new NullPointerException("Cannot return null from a non-@Nullable component method");
			}

			var userRepository = component.appModule.getUserRepository();

			if (userRepository == null) {
				throw new NullPointerException("Cannot return null from a non-@Nullable component method");
			}

			var navigator = component.appModule.getNavigator();

			if (navigator == null) {
				throw new NullPointerException("Cannot return null from a non-@Nullable component method");
			}

			// Unchecked cast; T must be TelvaNoListViewModel, as presenterProvider declares.
			return (T)new TelvaNoListViewModel(shiftRepository, sessionManager, userRepository, navigator);
		}
	}

	public AppComponent(final FeatureComponent appModule) {
		this.appModule = appModule;
		// The provider keeps only a reference to this component and reads appModule when get()
		// runs, so nothing is resolved here.
		this.presenterProvider = new ScreenProvider<>(this, 0);
	}
}
