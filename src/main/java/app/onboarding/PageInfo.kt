/*
 * One onboarding page given as drawable and string resource ids, with bullet points that default
 * to an empty list.
 */
package app.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PageInfo(
  @DrawableRes val imageRes: Int,
  @StringRes val titleRes: Int,
  @StringRes val subtitleRes: Int,
  val bulletPoints: List<BulletPoint> = emptyList(),
)
