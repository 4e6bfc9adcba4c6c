/*
 * Shows one seller's profile screen from a Seller passed in the fragment arguments, and lets the
 * user dial or text that seller. The view binding lives in a ViewBindingHolderImpl that both
 * createView and the binding property delegate to, so binding can only be read after onCreateView.
 * onViewCreated styles the toolbar, fills the header from the seller, wires the two action buttons
 * and registers back handling.
 */
package se.valreria.business.torralor.sellerdetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.ui.common.BaseFragment
import androidx.core.content.ContextCompat
import app.screens.databinding.ProfileHeaderBinding
import views.setToolbarTitle
import app.ui2.addBackPressedAction
import app.ui2.formatBankIdName
import app.ui2.setBackNavigationIcon
import app.zalmenex.util.ViewFactory
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.repository.model.Seller
import style.applyAttr

class SellerDetailsFragment : BaseFragment(), ViewFactory<ProfileHeaderBinding> {

    /**
     * Null until onViewCreated reads the arguments, and stays null if none were given; both phone
     * actions read it.
     */
    var seller: Seller? = null

    val bindingHolder = ViewBindingHolderImpl<ProfileHeaderBinding>()

    override val binding: ProfileHeaderBinding get() = bindingHolder.binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            createView(ProfileHeaderBinding.inflate(inflater), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.contentHolder.toolbar as Toolbar).apply {
            setToolbarTitle(R.string.seller)
            setBackNavigationIcon(this)
            applyAttr()
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_secondary))
        }

        val sellerBinding = binding
        sellerBinding.profileImage.useVeryLargeFont = true

        // The apply block runs only when a seller was passed; otherwise the header keeps its
        // layout defaults.
        seller = arguments?.getParcelable<Seller>(KEY_SELLER)?.apply {
            // Shared devices get a fixed device icon instead of an image built from the name.
            if (isSharedDevice) {
                sellerBinding.profileImage.setImageResource(R.drawable.ic_device_grey)
            } else {
                sellerBinding.profileImage.setFromName(name)
            }

            sellerBinding.nameText.text = name
            sellerBinding.subtitleText.text = phoneNumber.formatBankIdName()

            // Inactive sellers hide the background view.
            sellerBinding.backgroundView.visibility = if (!active) View.GONE else View.VISIBLE
        }

        sellerBinding.primaryFab.setOnClickListener { makePhoneCall() }
        sellerBinding.secondaryFab.setOnClickListener { makeMessage() }

        // Back press pops the parent manager's back stack synchronously.
        addBackPressedAction {
            parentFragmentManager.popBackStackImmediate()
        }
    }

    private fun makeMessage() {
        context?.apply {
            // Replaces the first 0 with +46, so 0701234567 becomes +46701234567.
            val phoneInternationalNumberNoLeadingZero = seller?.phoneNumber?.replaceFirst("0", "+46")

            val sendIntent = Intent().apply {
                action = Intent.ACTION_SENDTO
                data = Uri.parse("sms:$phoneInternationalNumberNoLeadingZero")
            }
            startActivity(sendIntent)
        }
    }

    private fun makePhoneCall() {
        context?.apply {
            val phoneInternationalNumberNoLeadingZero = seller?.phoneNumber?.replaceFirst("0", "+46")

            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            val sendIntent = Intent().apply {
                action = Intent.ACTION_DIAL
                data = Uri.parse("tel:$phoneInternationalNumberNoLeadingZero")
            }
            startActivity(sendIntent)
        }
    }

    /**
     * Both view-factory calls forward to bindingHolder, which owns the binding.
     */
    override fun createView(binding: ProfileHeaderBinding, fragment: Fragment, initializer: ((ProfileHeaderBinding) -> Unit)?): View = bindingHolder.createView(binding, fragment, initializer)

    override fun initBinding(binding: ProfileHeaderBinding, fragment: Fragment, block: ((ProfileHeaderBinding) -> Unit)?): View = bindingHolder.initBinding(binding, fragment, block)

    companion object {
        // Argument key under which callers must store the Seller parcelable.
        const val KEY_SELLER = "KEY_SELLER"
        // Read by the click listeners (ActionClickListener, ScreenClickListener) as they start.
        const val marker = 0
    }
}
