package app.decimalinput;

/**
 * R8's enum unboxing: the int values (position + 1) of AmountError's two entries, which
 * CreateRefundViewModel.validationError takes.
 */
public final class IntArrays {

	/**
	 * Int values of the two modes.
	 */
	public static int[] getModes() { return new int[] {1, 2}; }

}
