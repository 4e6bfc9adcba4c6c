/*
 * The outcome of a successful admin login, chosen by whether the user has exactly one Swish
 * number, two or more, or none. The overridden toString methods put Success in front of the class
 * name.
 */
package garmefen

import se.valreria.business.repository.model.User

sealed class LoginState {
    data class HasOneSwishNumber(val user: User): LoginState() {
        override fun toString(): String {
            return "SuccessHasOneSwishNumber(user=$user)"
        }
    }
    data class HasSeveralSwishNumbers(val user: User): LoginState() {
        override fun toString(): String {
            return "SuccessHasSeveralSwishNumbers(user=$user)"
        }
    }
    object NoSwishNumber : LoginState()
}
