/*
 * Single-method callback whose run takes no arguments and returns nothing.
 */
package proto;

public interface Callback {
    void run();
}
