package app.decimalinput;

/**
 * Injects a {@link CreateRefundFragment}.
 */
public interface FragmentInjector {

	/**
	 * Called once per fragment by HiltBaseFragment.injectIfNeeded on first attach.
	 */
	void inject(CreateRefundFragment fragment);
}
