/*
 * Injects MainActivity; MainActivityAttachListener calls this once.
 */
package app.di;

import se.valreria.business.MainActivity;

public interface MainActivityInjector {

	void inject(MainActivity activity);
}
