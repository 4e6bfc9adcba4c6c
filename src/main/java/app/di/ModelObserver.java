package app.di;

import androidx.lifecycle.f0_2;

import se.valreria.business.MainActivity;

public final class ModelObserver implements f0_2 {

	public static final ModelObserver INSTANCE = new ModelObserver();

	@Override
	public void a(Object o) {
		je.m_2 value = (je.m_2) o;
        int i = MainActivity.CLASS_INIT;
	}

	/**
	 * Computes (x - min) / multiplier + offset; e.g. x 5, min 1, multiplier 2, offset 3 gives 5.
	 */
	public static float scaleAndOffset(float $this$scaleAndOffset, float min, float multiplier, float offset) {
		return (($this$scaleAndOffset - min) / multiplier) + offset;
	}
}
