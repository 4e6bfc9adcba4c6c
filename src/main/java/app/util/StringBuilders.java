/*
 * Builds a new StringBuilder holding the five values in argument order; ("a", 1, "b", 2, "c")
 * gives a1b2c.
 */
package app.util;

public final class StringBuilders {
  public static StringBuilder newStringBuilder(String first, int firstNumber, 
                        String second, int secondNumber, String third) {
    return new StringBuilder()
        .append(first)
        .append(firstNumber)
        .append(second)
        .append(secondNumber)
        .append(third);
  }
}
