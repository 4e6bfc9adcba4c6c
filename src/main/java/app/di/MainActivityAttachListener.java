package app.di;

import android.content.Context;

import se.valreria.business.MainActivity;

/*
 * Injects the activity once, as soon as its context is available.
 */
public class MainActivityAttachListener implements b.b_2 {

	public final HiltBaseActivity activity;

	public MainActivityAttachListener(HiltBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Context context) {
		HiltBaseActivity activity = this.activity;
		// The flag is set before inject, so repeated context callbacks inject only once.
		if (!activity.injected) {
			activity.injected = true;
            ((MainActivityInjector) activity.l()).inject((MainActivity) activity);
		}
	}
}
