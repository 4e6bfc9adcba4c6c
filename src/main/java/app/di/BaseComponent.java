package app.di;

import app.decimalinput.FragmentInjector;
import details.DetailInjector;
import dialogs.DialogInjector;
import forms.FormInjector;
import lists.ListInjector;
import overviews.OverviewInjector;
import pages.PageInjector;
import panels.PanelInjector;
import dordavex.ui.PuckInjector;
import dordavex.ui.PuckScanInjector;
import sheets.SheetInjector;
import steps.StepInjector;
import tabs.TabInjector;

// Generated Hilt component type; it only gathers interfaces.
public abstract class BaseComponent implements dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
		dagger.hilt.internal.GeneratedComponent,
		PageInjector,
		DialogInjector,
		ListInjector,
		FormInjector,
		DetailInjector,
		PuckInjector,
		PuckScanInjector,
		SheetInjector,
		FragmentInjector,
		TabInjector,
		StepInjector,
		PanelInjector,
		OverviewInjector {}
