/*
 * Inflates the login buttons layout straight into a caller's ViewGroup and binds its six buttons
 * by looking each one up in that parent.
 */
package se.valreria.business.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import se.valreria.business.R

/**
 * The buttons of the login_buttons layout, merged into the parent view.
 */
class LoginButtonsBinding private constructor(
    private val rootView: View,
    val myShiftsButton: MaterialButton,
    val loginSellerButtonPrimary: MaterialButton,
    val loginSellerButtonSecondary: MaterialButton,
    val loginAdminButtonSecondary: MaterialButton,
    val loginAdminButtonPrimary: MaterialButton,
    val sellerLoginFromAdmin: MaterialButton,
) : ViewBinding {

    /**
     * Returns the parent passed to inflate, since the buttons are added to it rather than placed
     * under a root of their own.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LoginButtonsBinding {
            // Passing parent without attachToRoot attaches the inflated views to it, so each call
            // adds another set of buttons.
            inflater.inflate(R.layout.login_buttons, parent)
            // Lookups run over the whole parent, so if it already holds views with these ids, the
            // first match found is the one bound.
            return LoginButtonsBinding(
                parent,
                ViewCompat.requireViewById(parent, R.id.myShiftsButton),
                ViewCompat.requireViewById(parent, R.id.loginSellerButtonPrimary),
                ViewCompat.requireViewById(parent, R.id.loginSellerButtonSecondary),
                ViewCompat.requireViewById(parent, R.id.loginAdminButtonSecondary),
                ViewCompat.requireViewById(parent, R.id.loginAdminButtonPrimary),
                ViewCompat.requireViewById(parent, R.id.sellerLoginFromAdmin),
            )
        }
    }
}
