/*
 * Observer that only casts each value to Unit, plus a float rescaling helper.
 */
package app.di;

import androidx.lifecycle.Observer;

import se.valreria.business.MainActivity;

public final class ModelObserver implements Observer<Object> {

	public static final ModelObserver INSTANCE = new ModelObserver();

	@Override
	public void onChanged(Object o) {
		kotlin.Unit value = (kotlin.Unit) o;
        int i = MainActivity.CLASS_INIT;
	}

	public static float scaleAndOffset(float $this$scaleAndOffset, float min, float multiplier, float offset) {
		// Example: x=7, min=2, multiplier=5, offset=1 gives (7-2)/5+1 = 2.
		return (($this$scaleAndOffset - min) / multiplier) + offset;
	}
}
