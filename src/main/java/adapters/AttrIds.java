/*
 * Exposes a shared, mutable static array of three fixed integer values.
 */
package adapters;

public final class AttrIds {
    public static final int[] attrs = {2130903139, 2130903140, 2130903142};
}
