/*
 * Injects a BusinessApp; SwishApplication.onCreate calls it first.
 */
package app.di;

import se.valreria.business.BusinessApp;

public interface AppInitializer {

	void initialize(BusinessApp app);
}
