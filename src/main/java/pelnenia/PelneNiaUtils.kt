/*
 * Drives a PelneNia bar from a PelneNiaInfo, where connectivity problems win over operating info.
 * Operating info appears only when its app-business channel has a title. After each change the
 * activity's navigation bar takes the bar's background colour, or background_color when the bar is
 * hidden.
 */
@file:JvmName("PelneNiaUtils")

package pelnenia

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.graphics.ColorUtils
import repository.ConnectivityState
import se.valreria.business.R
import se.valreria.business.pelnenia.PelneNia
import se.valreria.business.repository.model.OperatingInfo
import se.valreria.business.repository.model.OperatingInfoChannelData
import se.valreria.business.repository.model.OperatingInfoChannelName
import se.valreria.business.repository.model.OperatingInfoEventType
import app.ui2.setLightStatusBar

/**
 * The first channel named APP_BUSINESS wins. The result is null when the info, its channels or a
 * match is missing.
 */
fun findAppBusinessChannelData(info: OperatingInfo?): OperatingInfoChannelData? {
  return info?.data?.channels?.firstOrNull {
      it.name == OperatingInfoChannelName.APP_BUSINESS
    }
    ?.data
}

fun showPelneNia(
  activity: Activity?,
  bar: PelneNia,
  info: PelneNiaInfo,
  onClick: (() -> Unit)?,
) {
  // OFFLINE and FLIGHT_MODE return early, so operating info is not consulted. Any state other than
  // OK or null returns and leaves the bar untouched.
  when (info.networkStatus) {
    ConnectivityState.OFFLINE -> {
      bar.show(
        PelneNiaType.ERROR,
        R.string.chaos_bar_no_network,
        0,
        null
      )
      activity.applyNavigationBarColor(bar.type.bgColorRes)
      return
    }
    ConnectivityState.FLIGHT_MODE -> {
      bar.show(
        PelneNiaType.WARNING,
        R.string.chaos_bar_airplane_mode,
        R.string.settings
      ) {
        // Does nothing when there is no activity.
        activity?.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
      }
      activity.applyNavigationBarColor(bar.type.bgColorRes)
      return
    }
    ConnectivityState.OK, null -> {
      // the operating info below decides what the bar shows
    }
    else -> return
  }

  val operatingInfo = info.operatingInfo
  // Unit when operating info with a title for this app is shown, otherwise null
  val operatingInfoDisplayed = operatingInfo?.let {
    val title = findAppBusinessChannelData(it)?.title
    if (title != null) {
      val pelneNiaType = when (it) {
        is OperatingInfo.PlannedEvent -> {
          PelneNiaType.INFO
        }
        is OperatingInfo.ActiveEvent -> {
          when (it.data.type) {
            OperatingInfoEventType.DOWNTIME -> PelneNiaType.ERROR
            OperatingInfoEventType.DISTURBANCE -> PelneNiaType.WARNING
          }
        }
      }

      // The button text is null without an activity. Clicks are forwarded to onClick, if one was
      // given.
      val actionBtnText = activity?.getString(R.string.OPERATIONAL_INFO_MORE_BUTTON_TITLE)
      bar.update(pelneNiaType, title, actionBtnText) {
        onClick?.invoke()
      }
      activity.applyNavigationBarColor(bar.type.bgColorRes)
    } else null
  }

  // This is null both for missing operating info and for a missing app-business title, and either
  // way the bar is hidden.
  if (operatingInfoDisplayed == null) {
    bar.visibility = View.GONE
    activity.applyNavigationBarColor(R.color.background_color)
  }
}

fun Activity?.applyNavigationBarColor(@ColorRes navBarColorRes: Int) {
  if (this == null) {
    return
  }
  // No-op for a null activity. It uses the same 0.5 luminance threshold as ExpandRunnable.
  val color = this.resources.getColor(navBarColorRes, null)
  this.window?.navigationBarColor = color
  val isLight = ColorUtils.calculateLuminance(color) >= 0.5
  this.window?.decorView?.let { setLightStatusBar(it, isLight) }
}
