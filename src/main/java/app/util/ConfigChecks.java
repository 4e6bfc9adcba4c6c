/*
 * Null-checks three parameters, reporting each one under the name passed with it, and maps status
 * codes to names.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigChecks {

  public static void checkParameters(AdminEvent adminEvent, String adminEventName, 
                                    Config config, String configName, 
                                    Settings settings, String settingsName) {
    Intrinsics.checkNotNullParameter(adminEvent, adminEventName);
    Intrinsics.checkNotNullParameter(config, configName);
    Intrinsics.checkNotNullParameter(settings, settingsName);
  }

  /**
   * Status 1 gives "OK" and 2 gives "BAD_CONFIG"; any other code gives the text "null", not a null
   * reference.
   */
  public static String statusName(int status) {
    if (status == 1) {
      return "OK";
    } else if (status == 2) {
      return "BAD_CONFIG";
    } else {
      return "null";
    }
  }
}
