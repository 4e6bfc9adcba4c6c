/*
 * Small integer helpers for hashing, a zero check and arithmetic.
 */
package util;

public final class Preconditions {
    public static int combineHash(int i4, int i5, int i6) {
        return (Integer.hashCode(i4) + i5) * i6;
    }

    public static void checkNotNull(int i4, String str) {
        if (i4 == 0) {
            NullPointerException e = new NullPointerException(str + " must not be null");
            throw e;
        }
    }

    public static int subtractProductAndDivide(int i4, int i5, int i6, int i7) {
        // Integer division truncates toward zero: (10 - 2*3) / 3 gives 1, and an i7 of 0 throws
        // ArithmeticException.
        return (i6 - (i4 * i5)) / i7;
    }
}
