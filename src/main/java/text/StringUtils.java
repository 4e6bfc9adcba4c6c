package text;

/**
 * String checks for Java callers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
