package app.di;

// Generated Hilt component type; it only gathers interfaces.
public abstract class BaseViewComponent implements dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {

}
