/*
 * Holds the stored session state; refreshToken is null when unset.
 */
package sessionstore

data class SessionSettings(val refreshToken: String? = null)
