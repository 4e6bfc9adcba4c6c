/*
 * Appends value and then ch to the builder and returns its entire contents as a string.
 */
package app.util;

public final class AppendHelper {

  public static String appendAndGet(java.lang.StringBuilder builder, Object value, char ch) {
    builder.append(value);
    builder.append(ch);
    return builder.toString();
  }
}
