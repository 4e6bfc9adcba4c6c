/*
 * Base fragment that shows error dialogs, chooses enter and exit animations, and sets full-screen
 * layout flags on its view. Errors are mapped to a network or a general dialog and then logged. On
 * push transitions, a listener raises the view's Z during the animation and restores it afterward.
 * getContext throws instead of returning null.
 */
package app.ui.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.ui2.getAppComponent
import app.ui2.showDialog
import logging.AppLogger
import se.valreria.business.R
import se.valreria.business.repository.util.ApiErrorException

abstract class BaseFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId) {

    /**
     * Saves the view's translationZ when the animation starts and writes it back when it ends; a
     * null view makes both steps no-ops.
     */
    class ViewElevationListener(private val view: View?) : Animation.AnimationListener {

        var savedTranslationZ: Float = 0f

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            view?.translationZ = savedTranslationZ
        }

        override fun onAnimationStart(animation: Animation) {
            view?.let {
                savedTranslationZ = it.translationZ
                it.translationZ = 1f
            }
        }
    }

    fun showError(error: Throwable, callback: (() -> Unit)? = null) {
        val apiError = ApiErrorException.fromThrowable(error)
        // Network errors get a retry action; any other error falls back to the general message,
        // with the callback behind a dismiss action.
        when (apiError) {
            is ApiErrorException.NetworkError -> {
                showDialog(R.string.general_no_network_title, R.string.general_no_network_message, NetworkRetryAction(callback))
            }
            else -> {
                showDialog(R.string.general_error_message_title, R.string.general_error_message, ErrorDismissAction(callback))
            }
        }
        AppLogger.error(error, "Displayed error")
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val push = nextAnim == R.anim.fragment_open_enter || nextAnim == R.anim.fragment_close_exit
        val parent = parentFragment
        // While the parent is being removed, this exiting child plays a 250 ms alpha animation
        // from 1 to 1, so it stays fully visible instead of vanishing before the parent's
        // transition.
        return if(!enter && parent?.isRemoving == true){
            AlphaAnimation(1f, 1f).apply{
                duration = 250
                if(push){
                    setAnimationListener(ViewElevationListener(view))
                }
            }
        }else if(nextAnim > 0 && enter)
            // Enter animations load the given resource; every other case, including nextAnim of 0,
            // returns null.
            AnimationUtils.loadAnimation(context, nextAnim).apply{
                if(push){
                    setAnimationListener(ViewElevationListener(view))
                }
            }
        else null
    }

    override fun onResume() {
        super.onResume()
        getAppComponent().getAdminManagementView().shareInvite(requireActivity(), javaClass.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets content draw behind the system bars; requestApplyInsets then asks for the window
        // insets to be dispatched to this view again.
        view.systemUiVisibility = view.systemUiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        ViewCompat.requestApplyInsets(view)
    }

    override fun getContext(): Context = super.getContext() ?: throw IllegalStateException("Fragment $this not attached to a context.")
}
