/*
 * Supplies the login host callbacks by casting the fragment's current context, and throws
 * IllegalStateException when the context does not implement them.
 */
package login.host

import se.valreria.business.login.LoginBaseFragment

class HostContextProvider(private val fragment: LoginBaseFragment) : () -> LoginHostCallbacks {
    override fun invoke() = fragment.requireContext().let {
        it as? LoginHostCallbacks
            ?: error("Parent context must be instance of ${LoginHostCallbacks::class.java.simpleName}")
    }
}
