/*
 * Builds the screen where the user picks between an admin path and a seller path. onCreateView
 * inflates the layout, looks up each required child view in turn, and wraps them in a
 * SwishCtaCardBinding handed to initBinding from the delegated ViewBindingHolderImpl. If any
 * required view is missing, creation stops with a NullPointerException naming it. onViewCreated
 * then works on that binding to style the toolbar, choose the primary button's icon and attach the
 * click listeners, so it depends on onCreateView having run first, as the fragment lifecycle
 * orders them.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.zalmenex.util.ViewFactory
import app.ui2.setBackNavigationIcon
import app.util.SpacingHelper
import androidx.appcompat.widget.Toolbar
import app.zalmenex.util.isBankIdAppAvailable
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import ui.SwishCtaCardBinding
import databinding.ToolbarBinding
import android.widget.TextView

/**
 * ViewFactory is implemented by delegation to a ViewBindingHolderImpl created with each fragment,
 * so binding and initBinding resolve to that delegate.
 */
class AdminOrSellerIntroFragment :
    Fragment(),
    ViewFactory<SwishCtaCardBinding> by ViewBindingHolderImpl<SwishCtaCardBinding>() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and not attached. Whatever initBinding returns becomes the
        // fragment's root view.
        val view = inflater.inflate(R.layout.fragment_intro_admin_or_seller, null, false)
        // Tracks the id of the view being looked up, for the error message below
        var missingId = R.id.adminButton
        // missingId is set before each lookup, so the exception below names the first view that is
        // absent. For example, if every view up to sellerCardView exists but title does not,
        // missingId is R.id.title. A view found under an id but of another type fails its cast
        // with ClassCastException instead.
        val adminButton = UiUtils.findViewInChildren(view, R.id.adminButton) as SwishCtaButton?
        if (adminButton != null) {
            missingId = R.id.adminCardView
            val adminCardView = UiUtils.findViewInChildren(view, R.id.adminCardView) as MaterialCardView?
            if (adminCardView != null) {
                missingId = R.id.getServiceSubtitle
                val getServiceSubtitle = UiUtils.findViewInChildren(view, R.id.getServiceSubtitle) as TextView?
                if (getServiceSubtitle != null) {
                    missingId = R.id.getServiceTitle
                    val getServiceTitle = UiUtils.findViewInChildren(view, R.id.getServiceTitle) as TextView?
                    if (getServiceTitle != null) {
                        missingId = R.id.calraVikButton
                        val calraVikButton =
                            UiUtils.findViewInChildren(view, R.id.calraVikButton) as MaterialButton?
                        if (calraVikButton != null) {
                            missingId = R.id.sellerButton
                            val sellerButton = UiUtils.findViewInChildren(view, R.id.sellerButton) as SwishCtaButton?
                            if (sellerButton != null) {
                                missingId = R.id.sellerCardView
                                val sellerCardView =
                                    UiUtils.findViewInChildren(view, R.id.sellerCardView) as MaterialCardView?
                                if (sellerCardView != null) {
                                    missingId = R.id.title
                                    val title = UiUtils.findViewInChildren(view, R.id.title) as TextView?
                                    if (title != null) {
                                        missingId = R.id.toolbar
                                        // The toolbar is not cast. The found view is passed to
                                        // ToolbarBinding.bind as the root of the included toolbar
                                        // layout.
                                        val toolbar = UiUtils.findViewInChildren(view, R.id.toolbar)
                                        if (toolbar != null) {
                                            val toolbarBinding = ToolbarBinding.bind(toolbar)
                                            // Reached only when all nine lookups succeed. The root
                                            // must be a ConstraintLayout, or the cast throws
                                            // before the binding is built.
                                            return initBinding(
                                                SwishCtaCardBinding(
                                                    view as ConstraintLayout, adminButton, adminCardView,
                                                    getServiceSubtitle, getServiceTitle, calraVikButton,
                                                    sellerButton, sellerCardView, title, toolbarBinding
                                                ),
                                                this
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the stored id into
        // its full resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything here reads the binding registered in onCreateView.
        with(binding) {
            // The toolbar is cast to the AppCompat Toolbar for setBackNavigationIcon, then given
            // the background_secondary colour resolved with the fragment's context.
            setBackNavigationIcon(summaryBinding.toolbar as Toolbar)
            summaryBinding.toolbar.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.background_secondary)
            )

            // The two IntroClickListener instances, here and on secondaryButton below, differ only
            // in the integer passed with the fragment, 0 or 1.
            primaryButton.setOnClickListener(IntroClickListener(this@AdminOrSellerIntroFragment, 0))

            secondaryCtaButton.setOnClickListener(ActionClickListener(this@AdminOrSellerIntroFragment, 10))

            // The primary icon depends on isBankIdAppAvailable: ic_bankid when it returns true, ic_qr otherwise.
            val primaryIconRes =
                if (isBankIdAppAvailable(requireContext())) R.drawable.ic_bankid else R.drawable.ic_qr
            // AppCompatResources resolves the chosen drawable, vector drawables included, against
            // the fragment's context.
            val primaryIcon = AppCompatResources.getDrawable(requireContext(), primaryIconRes)
            primaryButton.icon = primaryIcon
            SpacingHelper.applyDefaultSpacing(primaryButton)

            secondaryButton.setOnClickListener(IntroClickListener(this@AdminOrSellerIntroFragment, 1))
        }
    }
}
