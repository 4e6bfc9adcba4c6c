/*
 * Keeps three ready-made composable lambdas as object properties, so each is built once and
 * reused: an empty one, a fixed IconRow and a ToggleRow.
 */
package app.error.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import se.valreria.business.R

object ComposableSingletons {
  val emptyContent: @Composable () -> Unit = {
  }

  val oneLinerContent: @Composable () -> Unit = {
    IconRow(text = "This is a oneliner")
  }

  val loginContent: @Composable () -> Unit = {
    var showQr by remember { mutableStateOf(false) }
    ToggleRow(
      text = "Log in from another device here and there but ",
      checked = showQr,
      onCheckedChange = {
        showQr = !showQr
      },
      icon = R.drawable.ic_qr
    )
  }
}
