/*
 * Shows a dialog with a payment QR code, built from a PaymentPayload given in the arguments under
 * ARGS_KEY. onCreateView inflates the layout, looks up ten views in turn, wraps them in a
 * QrBinding for createView, and fails naming the first missing view. onViewCreated then fills the
 * toolbar, QR view, amount and tag chips through binding and wires the buttons. PaymentPayload is
 * parceled by hand, so its write and read must keep the same field order. Callers may set
 * doneCallback and cancelCallback before a tap; an unset one is skipped and the dialog still
 * dismisses.
 */
package app.payment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.zalmenex.util.ViewFactory
import app.tags.ui.TagChips
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import app.binding.QrBinding
import se.valreria.business.R
import se.valreria.business.common.ui.views.QrView
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.repository.model.Tag

class PaymentQrSheet : DialogFragment(), ViewFactory<QrBinding> by ViewBindingHolderImpl<QrBinding>() {
    /**
     * Both callbacks are lateinit and may stay unset; the click listeners check isInitialized
     * before calling, since reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var cancelCallback: () -> Unit
    lateinit var doneCallback: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_fragment_payment_qr, null, false)
        // Look up each view of the layout; the id of the first missing one is reported
        var missingId = R.id.amount
        val amount = UiUtils.findViewInChildren(view, R.id.amount) as TextView?
        if (amount != null) {
            missingId = R.id.cancelButton
            val cancelButton = UiUtils.findViewInChildren(view, R.id.cancelButton) as MaterialButton?
            if (cancelButton != null) {
                missingId = R.id.closeButton
                val closeButton = UiUtils.findViewInChildren(view, R.id.closeButton) as MaterialButton?
                if (closeButton != null) {
                    missingId = R.id.doneButton
                    val doneButton = UiUtils.findViewInChildren(view, R.id.doneButton) as SwishCtaButton?
                    if (doneButton != null) {
                        missingId = R.id.payment_qr
                        val paymentQr = UiUtils.findViewInChildren(view, R.id.payment_qr) as QrView?
                        if (paymentQr != null) {
                            // This cast sits mid-chain: it runs only after the QR view is found,
                            // and throws ClassCastException if the root is not a ConstraintLayout.
                            // The same root is passed twice to QrBinding.
                            val layout = view as ConstraintLayout
                            missingId = R.id.qrGuideLeft
                            val qrGuideLeft = UiUtils.findViewInChildren(view, R.id.qrGuideLeft) as Guideline?
                            if (qrGuideLeft != null) {
                                missingId = R.id.qrGuideRight
                                val qrGuideRight = UiUtils.findViewInChildren(view, R.id.qrGuideRight) as Guideline?
                                if (qrGuideRight != null) {
                                    missingId = R.id.tagsFlexBox
                                    val tagsFlexBox = UiUtils.findViewInChildren(view, R.id.tagsFlexBox) as FlexboxLayout?
                                    if (tagsFlexBox != null) {
                                        missingId = R.id.toolbar
                                        val toolbar = UiUtils.findViewInChildren(view, R.id.toolbar) as Toolbar?
                                        if (toolbar != null) {
                                            missingId = R.id.toolbar_title
                                            val toolbarTitle = UiUtils.findViewInChildren(view, R.id.toolbar_title) as TextView?
                                            if (toolbarTitle != null) {
                                                return createView(
                                                    QrBinding(
                                                        layout, amount, cancelButton, closeButton, doneButton,
                                                        paymentQr, layout, qrGuideLeft, qrGuideRight, tagsFlexBox,
                                                        toolbar, toolbarTitle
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
        }
        // getResourceName gives the full package:type/name form of the id, and throws
        // Resources.NotFoundException for an unknown id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onStart() {
        super.onStart()

        // Lay the dialog out behind the status bar
        dialog?.window?.decorView?.run {
            // ORing keeps flags already set on the decor view; LAYOUT_STABLE keeps the content
            // layout steady when system bars show or hide.
            systemUiVisibility = systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.qrView.apply {
            enableLogo = true
            // The !! throws if the drawable cannot be loaded.
            logoDrawable = ContextCompat.getDrawable(context, R.drawable.swish_symbol_large)!!
            // H is the highest QR error-correction level, recovering about 30% of codewords.
            setErrorCorrectionLevel(ErrorCorrectionLevel.H)
        }

        // A missing or wrong-typed payload makes getParcelable return null, and error then throws
        // IllegalStateException.
        val payload: PaymentPayload = requireArguments().getParcelable(ARGS_KEY)
            ?: error("missing payload argument")

        with(binding.toolbar) {
            title = payload.swishNumberName
        }
        // This button only dismisses; neither callback runs.
        binding.secondaryButton.setOnClickListener { dismiss() }

        binding.qrView.data = payload.qrData

        // An empty amount hides the amount text and primaryButton. A non-empty one, such as
        // "12,50", is shown, and primaryButton keeps its layout visibility.
        if (payload.amount.isEmpty()) {
            binding.titleView.isGone = true
            binding.primaryButton.isGone = true
        } else {
            binding.titleView.text = payload.amount
            binding.titleView.isVisible = true
        }

        // sortedWith is stable, so the names Coffee, Tea, Bun come out as Tea, Bun, Coffee: names
        // of equal length keep their payload order.
        TagChips.bindTags(binding.tagsLayout, payload.tags.sortedWith(TagNameComparator()), TagChips.Style.Plain)

        // The done callback runs first, then the dialog dismisses, whether or not a callback was
        // set.
        binding.payButton.setOnClickListener {
            if (::doneCallback.isInitialized) {
                doneCallback()
            }
            dismiss()
        }

        binding.primaryButton.setOnClickListener {
            if (::cancelCallback.isInitialized) {
                cancelCallback()
            }
            dismiss()
        }
    }

    // Orders tags by the length of their name
    internal class TagNameComparator : Comparator<Tag> {
        override fun compare(t1: Tag, t2: Tag): Int {
            return compareValues(t1.name.length, t2.name.length)
        }
    }

    override fun getTheme(): Int {
        return R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated
    }

    /**
     * All fields default to empty, so an empty amount and no tags make a valid payload.
     */
    data class PaymentPayload(
        val qrData: String = "",
        val orgName: String = "",
        val swishNumberName: String = "",
        val amount: String = "",
        val tags: List<Tag> = emptyList()
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the four strings, then the tag count, then each tag; createFromParcel must read
         * in exactly this order. For two tags the parcel holds four strings, the number 2, and two
         * Tag parcelables.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(qrData)
            writeString(orgName)
            writeString(swishNumberName)
            writeString(amount)
            writeInt(tags.size)
            tags.forEach { writeParcelable(it, flags) }
        }

        /**
         * Naming the companion CREATOR gives PaymentPayload the static CREATOR field that Android
         * looks up to unparcel it.
         */
        companion object CREATOR : Parcelable.Creator<PaymentPayload> {
            override fun createFromParcel(parcel: Parcel): PaymentPayload = PaymentPayload(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                run {
                    // The count written by writeToParcel sizes the list and sets the number of
                    // readParcelable calls; a zero count yields an empty list.
                    val tagListSize = parcel.readInt()
                    ArrayList<Tag>(tagListSize).apply {
                        repeat(tagListSize) {
                            // The class loader lets the parcel find Tag; the !! throws if a null
                            // tag was read.
                            add(parcel.readParcelable<Tag>(PaymentPayload::class.java.classLoader)!!)
                        }
                    }
                }
            )

            override fun newArray(size: Int): Array<PaymentPayload?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Key under which onViewCreated expects the PaymentPayload in the fragment arguments.
         */
        private const val ARGS_KEY = "payload"
        // Read by the click listeners (ActionClickListener, ScreenClickListener) as they start.
        const val defaultValue = 0
    }
}
