/*
 * Declares one method through which implementers supply a LocaleManager.
 */
package app.binding2

import app.util3.LocaleManager

interface BindingProvider {
    fun getBinding(): LocaleManager
}
