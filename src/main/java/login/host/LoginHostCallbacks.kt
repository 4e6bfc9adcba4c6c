/*
 * Declares what the host of the login screens must provide: navigation, completion and
 * cancellation signals, progress, messages and back handling.
 */
package login.host

import login.injection.FragmentInjector

interface LoginHostCallbacks {
    val navigator: FragmentInjector
    fun onLoginComplete()
    fun onLoginCancelled()
    fun showProgress()
    fun showMessage(message: String, withErrorIcon: Boolean)
    fun setLoading(shouldShow: Boolean = true)
    fun navigateBack()
    fun onResume()
}
