/*
 * Matches a throwable only when it is an IOException or subclass.
 */
package app.network2

import java.io.IOException

object IoExceptionPredicate : (Throwable) -> Boolean {
    override fun invoke(t: Throwable): Boolean {
        return t is IOException
    }
}
