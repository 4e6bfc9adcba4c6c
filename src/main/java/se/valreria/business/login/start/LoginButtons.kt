/*
 * Lays out a vertical stack of login buttons and forwards their clicks to a listener. The
 * constructor inflates the button layout into this view, gives each button default spacing and
 * wires its click to one of two listener calls with a Boolean flag. updateButtonVisibility then
 * picks the seller or admin set, and setBankIdLoginOnSameDevice sets the icon on two of the
 * buttons.
 */
package se.valreria.business.login.start

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import app.util.SpacingHelper
import loginbuttons.LoginButtonsListener
import se.valreria.business.R
import se.valreria.business.databinding.LoginButtonsBinding

class LoginButtons constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Clicks are forwarded only while this is set; a click with no listener is dropped.
     */
    var listener: LoginButtonsListener? = null

    /**
     * Inflating with this view as the parent attaches the layout's buttons directly to this
     * LinearLayout.
     */
    private val buttons: LoginButtonsBinding =
        LoginButtonsBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        clipToPadding = false

        with(buttons) {
            SpacingHelper.applyDefaultSpacing(myShiftsButton)
            SpacingHelper.applyDefaultSpacing(loginSellerButtonPrimary)
            SpacingHelper.applyDefaultSpacing(loginSellerButtonSecondary)
            SpacingHelper.applyDefaultSpacing(loginAdminButtonSecondary)
            SpacingHelper.applyDefaultSpacing(loginAdminButtonPrimary)
            SpacingHelper.applyDefaultSpacing(sellerLoginFromAdmin)

            // Three buttons call onLoginListener (flags true, false, true) and three call
            // onDirectLoginClicked (flags false, true, false).
            myShiftsButton.setOnClickListener {
                listener?.onLoginListener(true)
            }
            loginSellerButtonPrimary.setOnClickListener {
                listener?.onDirectLoginClicked(false)
            }
            loginSellerButtonSecondary.setOnClickListener {
                listener?.onLoginListener(false)
            }
            loginAdminButtonSecondary.setOnClickListener {
                listener?.onDirectLoginClicked(true)
            }
            loginAdminButtonPrimary.setOnClickListener {
                listener?.onLoginListener(true)
            }
            sellerLoginFromAdmin.setOnClickListener {
                listener?.onDirectLoginClicked(false)
            }

            // In the layout editor no code calls updateButtonVisibility, so the preview shows the
            // seller set.
            if (isInEditMode)
                updateButtonVisibility(true)
        }
    }

    /**
     * Seller mode shows both seller buttons and hides the primary admin one, and other modes do
     * the reverse. The secondary admin button is always shown, and myShiftsButton and
     * sellerLoginFromAdmin are always hidden.
     */
    fun updateButtonVisibility(sellerMode: Boolean) {
        buttons.run {
            if (sellerMode) {
                loginSellerButtonPrimary.visibility = View.VISIBLE
                loginAdminButtonPrimary.visibility = View.GONE
                loginSellerButtonSecondary.visibility = View.VISIBLE
            } else {
                loginSellerButtonPrimary.visibility = View.GONE
                loginAdminButtonPrimary.visibility = View.VISIBLE
                loginSellerButtonSecondary.visibility = View.GONE
            }
            loginAdminButtonSecondary.visibility = View.VISIBLE
            myShiftsButton.visibility = View.GONE
            sellerLoginFromAdmin.visibility = View.GONE
        }
    }

    /**
     * Both buttons get the same drawable: the BankID icon when true, the QR icon when false.
     */
    fun setBankIdLoginOnSameDevice(bankIdLoginOnSameDevice: Boolean) {
        val icon = AppCompatResources.getDrawable(
            context,
            if (bankIdLoginOnSameDevice) R.drawable.ic_bankid else R.drawable.ic_qr
        )
        buttons.run {
            myShiftsButton.icon = icon
            loginAdminButtonSecondary.icon = icon
        }
    }
}
