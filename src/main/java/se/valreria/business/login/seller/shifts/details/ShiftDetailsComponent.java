/*
 * Child dependency-injection scope for the shift details screen. It keeps the parent AppComponent
 * and the fragment arguments and exposes a provider of ShowShiftViewModel. Each get on that
 * provider fetches number storage, the auth repository, preferences and the admin management view
 * from the parent, and rejects a null from any of them. It then builds a view model with the
 * fragment arguments passed first.
 */
package se.valreria.business.login.seller.shifts.details;

import app.shiftdetails.ui.ShowShiftViewModel;

import repository.AppPreferences;
import repository.AuthRepository;
import repository.NumberStorage;

import app.zalmenex.util.AdminManagementView;

import javax.inject.Provider;

import java.util.Objects;

import di.AppComponent;

public final class ShiftDetailsComponent {
    public final AppComponent parentComponent;

    public final ShowShiftFragment.Arguments shiftFragment;
    public final ShiftDetailsComponent self = this;

    public static final class DetailsProvider<T> implements Provider<T> {
        public final ShiftDetailsComponent component;

        public DetailsProvider(ShiftDetailsComponent component, int index) {
            this.component = component;
        }

        /**
         * There is no caching: each call asks the parent for its four dependencies again and
         * returns a new view model, so callers that want a single instance must keep it
         * themselves.
         */
        @Override
        public T get() {
            ShiftDetailsComponent component = this.component;
            NumberStorage numberStorage = component.parentComponent.getNumberStorage();
            Objects.requireNonNull(numberStorage, "Cannot return null from a non-@Nullable component method");
            AuthRepository authRepository = component.parentComponent.getAuthRepository();
            Objects.requireNonNull(authRepository, "Cannot return null from a non-@Nullable component method");
            AppPreferences appPreferences = component.parentComponent.getPreferences();
            Objects.requireNonNull(appPreferences, "Cannot return null from a non-@Nullable component method");
            AdminManagementView adminManagementView = component.parentComponent.getAdminManagementView();
            Objects.requireNonNull(adminManagementView, "Cannot return null from a non-@Nullable component method");
            // The unchecked cast relies on this provider being used only as
            // Provider<ShowShiftViewModel>, which is how detailsProvider declares it.
            return (T) new ShowShiftViewModel(
                    component.shiftFragment,
                    numberStorage,
                    authRepository,
                    appPreferences,
                    adminManagementView
            );
        }
    }

    public Provider<ShowShiftViewModel> detailsProvider;

    public ShiftDetailsComponent(
            AppComponent parentComponent,
            ShowShiftFragment.Arguments shiftFragment,
            ShiftDetailsModule module
    ) {
        this.shiftFragment = shiftFragment;
        this.parentComponent = parentComponent;
        // Built after both fields are assigned; get reads parentComponent and shiftFragment
        // through this component at call time.
        this.detailsProvider = new DetailsProvider<>(this, 0);
    }
}
