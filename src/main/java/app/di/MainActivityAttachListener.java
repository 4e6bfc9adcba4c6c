/*
 * Injects the activity, as a MainActivity, through the activity component the first time a context
 * becomes available.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import se.valreria.business.MainActivity;

/*
 * Injects the activity once, as soon as its context is available.
 */
public class MainActivityAttachListener implements OnContextAvailableListener {

	public final HiltBaseActivity activity;

	public MainActivityAttachListener(HiltBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContextAvailable(Context context) {
		HiltBaseActivity activity = this.activity;
		// The flag is set before inject runs, so any later context callback skips injection.
		if (!activity.injected) {
			activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).inject((MainActivity) activity);
		}
	}
}
