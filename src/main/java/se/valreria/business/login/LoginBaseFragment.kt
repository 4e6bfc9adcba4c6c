/*
 * Base for the login fragments. Once its view exists it sets layout flags so content draws under
 * the system bars, then asks for insets to be dispatched again. It also gives subclasses the host
 * activity as presenter.
 */
package se.valreria.business.login

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import app.ui.common.BaseFragment
import login.host.LoginHostCallbacks

abstract class LoginBaseFragment
@JvmOverloads
constructor(
    @LayoutRes fragmentResId: Int = 0
) :
    BaseFragment(fragmentResId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The OR keeps any flags already set. requestApplyInsets then makes the new layout receive
        // fresh insets.
        view.systemUiVisibility = view.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        ViewCompat.requestApplyInsets(view)
    }

    // Cast on first read. requireActivity throws if the fragment is not attached, and the cast
    // throws if the host does not implement LoginHostCallbacks.
    val presenter: LoginHostCallbacks by lazy<LoginHostCallbacks> { requireActivity() as LoginHostCallbacks }

}
