/*
 * Maps a calculator error code from 1 to 6 to its name. Any other code, including 0, yields the
 * four-letter string "null" rather than a null reference.
 */
package app.payment;

public final class ErrorCodes {
    public static String nameOf(int i4) {
        if (i4 == 1) {
            return "DIVISION_BY_ZERO";
        }
        if (i4 == 2) {
            return "INCOMPLETE_EXPRESSION";
        }
        if (i4 == 3) {
            return "NEGATIVE_RESULT";
        }
        if (i4 == 4) {
            return "INCORRECT_EXPRESSION";
        }
        if (i4 == 5) {
            return "AMOUNT_TOO_LOW";
        }
        if (i4 != 6) {
            return "null";
        }
        return "AMOUNT_TOO_HIGH";
    }
}
