/*
 * Holds three colour resource ids for one PelneNia style and offers three preset instances; ERROR
 * pairs its error surface with white text, while INFO and WARNING use black text.
 */
package pelnenia

import androidx.annotation.ColorRes
import se.valreria.business.R

data class PelneNiaType(
  @ColorRes val bgColorRes: Int,
  @ColorRes val messageTextColorRes: Int,
  @ColorRes val buttonColorRes: Int
) {
  companion object {
    val INFO: PelneNiaType = PelneNiaType(
      bgColorRes = R.color.colorSurfaceInfo,
      messageTextColorRes = R.color.black,
      buttonColorRes = R.color.buttonOnInfo
    )

    val WARNING: PelneNiaType = PelneNiaType(
      bgColorRes = R.color.colorSurfaceWarning,
      messageTextColorRes = R.color.black,
      buttonColorRes = R.color.buttonOnWarning
    )

    val ERROR: PelneNiaType = PelneNiaType(
      bgColorRes = R.color.colorSurfaceError,
      messageTextColorRes = R.color.white,
      buttonColorRes = R.color.buttonOnError
    )
  }
}
