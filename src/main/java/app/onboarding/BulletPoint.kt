/*
 * Holds one bullet row as an icon drawable resource and a string resource.
 */
package app.onboarding

data class BulletPoint(val imageRes: Int, val textRes: Int)
