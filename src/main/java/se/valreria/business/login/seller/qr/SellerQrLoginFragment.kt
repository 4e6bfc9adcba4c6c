/*
 * Inflates the screen that hosts the QR scanner and applies its window insets. The child scanner
 * fragment reads analytics and presenter from here.
 */
package se.valreria.business.login.seller.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import app.ui2.getAppComponent
import com.melsanor.apputils.appcompat.ui.BottomWindowInsetsListener
import com.melsanor.apputils.appcompat.ui.TopWindowInsetsListener
import se.valreria.business.R
import se.valreria.business.login.LoginBaseFragment

/**
 * Hosts QrScanFragment, which uses this fragment's analytics and presenter to start a token
 * login.
 */
class SellerQrLoginFragment : LoginBaseFragment() {

    /**
     * Resolved from the app component on first access and reused after that.
     */
    val analytics by lazy { getAppComponent().getAdminManagementView() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_seller_qr_login, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The top insets are applied first, and their result is then passed to the bottom
        // listener.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            BottomWindowInsetsListener.onApplyWindowInsets(v, TopWindowInsetsListener.onApplyWindowInsets(v, insets))
        }
    }
}
