package app.decimalinput;

/**
 * Delegates to r.g_2.f with argument 2 for the mode values.
 */
public final class IntArrays {

	/**
	 * Int values of the two modes.
	 */
	public static int[] getModes() { return r.g_2.f(2); }

}
