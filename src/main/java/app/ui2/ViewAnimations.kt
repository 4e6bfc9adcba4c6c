/*
 * Animation and styling helpers for view-based screens. The two slide functions suspend until
 * their animation's end action resumes the caller, and on cancellation they reset the view to zero
 * offset and hide it. The remaining helpers handle error feedback, toolbar icons, insets
 * listeners, the status bar icon style and input errors.
 */
@file:Suppress("detekt.MagicNumber", "detekt.TooManyFunctions", "detekt.LongMethod", "detekt.ReturnCount")

package app.ui2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import com.melsanor.apputils.appcompat.ui.BottomWindowInsetsListener
import com.melsanor.apputils.appcompat.ui.DelegatingInterpolator
import com.melsanor.apputils.appcompat.ui.SmoothInterpolator
import com.melsanor.apputils.appcompat.ui.TopWindowInsetsListener
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.textfield.TextInputLayout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import se.valreria.business.R

/**
 * The view is made visible first so that it gets laid out. The offset is set in doOnPreDraw
 * because measuredHeight is reliable only after layout. For a view 120 px tall, translationY
 * starts at -120 and animates to 0 over 240 ms.
 */
suspend fun slideInAndShow(t: ViewGroup) =
    suspendCancellableCoroutine<Unit> { cont ->
        t.visibility = View.VISIBLE
        t.doOnPreDraw { view ->
            view.translationY = view.measuredHeight.times(-1).toFloat()

            view.animate()
                .translationY(0f)
                .setDuration(240)
                .setInterpolator(DelegatingInterpolator)
                .withEndAction({ cont.resume(Unit) })
        }

        // When cancelled, the view is not left half shown: its offset goes back to zero and it
        // becomes GONE.
        cont.invokeOnCancellation {
            t.clearAnimation()
            t.translationY = 0f
            t.visibility = View.GONE
        }
    }

/**
 * Moves the view up by its current measured height over 240 ms. When it finishes, it only resumes
 * the caller and leaves visibility as it is; only the cancellation path sets GONE.
 */
suspend fun slideOutAndHide(t: ViewGroup) =
    suspendCancellableCoroutine<Unit> { cont ->
        t.animate()
            .translationY(t.measuredHeight.times(-1).toFloat())
            .setDuration(240)
            .setInterpolator(SmoothInterpolator)
            .withEndAction(
                {
                    cont.resume(Unit)
                },
            )

        cont.invokeOnCancellation {
            t.clearAnimation()
            t.translationY = 0f
            t.visibility = View.GONE
        }
    }

fun vibrateAndShake(view: View) {
    val permission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(view.context, Manifest.permission.VIBRATE)
    val vibrator = view.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // The waveform path runs only on API 26 or later with VIBRATE granted. In every other case a
    // long-press haptic is played, ignoring the global haptic setting.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (permission) {
            // Off for 0 ms, 80 ms at amplitude 200, 15 ms silent, then 220 ms at 255, for 315 ms
            // in total; a repeat index of -1 plays it once.
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    // Segment durations in ms
                    longArrayOf(0, 80, 15, 220),
                    // Amplitude per segment, 0 meaning off
                    intArrayOf(0, 200, 0, 255),
                    -1,
                ),
            )
        } else {
            view.performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING,
            )
        }
    } else {
        view.performHapticFeedback(
            HapticFeedbackConstants.LONG_PRESS,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING,
        )
    }

    // The shake runs in every case, after whichever feedback was chosen.
    view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.shake_back_forth))
}

fun setBackNavigationIcon(toolbar: Toolbar) {
    toolbar.navigationIcon = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_arrow_back)
}

fun setCloseNavigationIcon(toolbar: Toolbar) {
    toolbar.navigationIcon = ContextCompat.getDrawable(toolbar.context, R.drawable.toolbar_close_icon)
}

/**
 * Each insets helper installs a single listener, and a later call on the same view replaces the
 * earlier one.
 */
fun applyDefaultInsets(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view, BottomWindowInsetsListener)
}

fun applyCompactInsets(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view, UiUtils.INSTANCE)
}

fun applyScrollInsets(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view, TopWindowInsetsListener)
}

/**
 * Only the light-status-bar bit changes and all other flags are kept. For example, flags holding
 * only that bit become 0 when lightStatusBar is false. Below API 26 the view is not touched.
 */
fun setLightStatusBar(view: View, lightStatusBar: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        var flags = view.systemUiVisibility
        flags = if (lightStatusBar) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        view.systemUiVisibility = flags
    }
}

/**
 * Resolves the string through the layout's context and shows it as the field's error.
 */
fun TextInputLayout.setErrorFromResource(@StringRes errorTextResId: Int) {
    error = context.getString(errorTextResId)
}
