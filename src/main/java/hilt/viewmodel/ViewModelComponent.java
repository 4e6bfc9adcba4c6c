/*
 * Lets a component serve as the entry point for view model keys and the component builder.
 */
package hilt.viewmodel;

public interface ViewModelComponent extends HiltViewModelFactory.ViewModelEntryPoint {}
