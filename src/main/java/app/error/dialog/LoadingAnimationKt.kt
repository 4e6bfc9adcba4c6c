/*
 * Shows a looping Lottie animation from a raw resource, centred inside a Column that takes the
 * caller's modifier.
 */
package app.error.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

import se.valreria.business.R

@Composable
fun showLoadingAnimation(modifier: Modifier = Modifier) {
  val spec =
    LottieCompositionSpec.RawRes(R.raw.lottie_loading)
  // The composition loads asynchronously and stays null until ready; remembering it keyed on the
  // spec avoids reloading on each recomposition.
  val composition by rememberLottieComposition(spec)

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The width is fixed at 100dp, and IterateForever repeats the animation with no end.
    LottieAnimation(
      composition = composition,
      modifier = Modifier
        .width(100.dp),
      iterations = LottieConstants.IterateForever
    )
  }
}
