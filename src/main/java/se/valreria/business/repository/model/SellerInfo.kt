package se.valreria.business.repository.model

data class SellerInfo(
  val firstName: String,
  val lastName: String,
  val phoneNumber: String,
  val isSharedDevice: Boolean,
) {
  /**
   * Trimming drops the stray space when a name part is empty, e.g. "Ann " becomes "Ann".
   */
  val displayName: String
    get() = "$firstName $lastName".trim()

  // Shared devices greet by the last name, personal devices by the first name
  val greetName: String
    get() = if (isSharedDevice) {
      lastName
    } else {
      firstName
    }
}
