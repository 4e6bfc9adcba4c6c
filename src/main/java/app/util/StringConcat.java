/*
 * Joins strings and ints into text: concat("x", 1, "y", 2) gives x1y2. appendAndGet returns the
 * builder's full contents after appending.
 */
package app.util;

public final class StringConcat {

    public static String concat(String first, int firstNumber, String second, int secondNumber) {
        return first + firstNumber + second + secondNumber;
    }

    public static String appendAndGet(java.lang.StringBuilder builder, int value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }
}
