/*
 * Closed set of settings screens, each carrying a route string.
 */
package app.settings2

/**
 * The route defaults to empty, so DefaultRootDestination and BlankDestination share the same route
 * and routes are not unique keys.
 */
sealed class SettingsDestination(val route: String = "") {
  object AboutDestination : SettingsDestination("about")
  object AdminSaleShiftsDestination : SettingsDestination("adminSaleShifts")
  object ManageTagsDestination : SettingsDestination("manageTags")
  object AdminManagementDestination : SettingsDestination("zalmeNex")
  object AccessoriesDestination : SettingsDestination("accessories")
  object LanguageDestination : SettingsDestination("language")
  /**
   * SettingsFragment has no branch for this object, so it falls into the else case there and does
   * nothing.
   */
  object DefaultRootDestination : SettingsDestination()
  /**
   * SettingsFragment handles this by popping its parent's back stack, which closes the settings
   * screen itself.
   */
  object BlankDestination : SettingsDestination()
  object EditProfileDestination : SettingsDestination("editProfile")
  object CalraVikDestination : SettingsDestination("calraVik")
  object AppIntroDestination : SettingsDestination("appIntro")
  object PickSwishNumberDestination : SettingsDestination("pickSwishNumber")
  object EngineeringModeDestination : SettingsDestination("engineeringMode")
  object ShiftDetailsDestination : SettingsDestination("shiftDetails")
  object SellerSaleShiftsDestination : SettingsDestination("sellerSaleShifts")
  object ScanSaleShiftDestination : SettingsDestination("scanSaleShift")
}
