/*
 * Binds fragment_puck_scan_qr to typed fields. inflate builds the layout and bind looks up each
 * view by id, failing at once if one is absent, and wraps the permission include in its own
 * binding.
 */
package dordavex.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import includes.IncludedLayoutBinding
import se.valreria.business.R
import se.valreria.business.qrscan.views.SwishQrScannerView

/**
 * Binding of fragment_puck_scan_qr: the camera with its overlay (crosshair, torch and help), the
 * camera permission prompt shown instead of it, and the close button above both.
 */
class FragmentPuckScanQrBinding private constructor(
    private val rootView: FrameLayout,
    val scannerContent: FrameLayout,
    val barcodeScannerView: SwishQrScannerView,
    val scannerOverlay: ConstraintLayout,
    val btnHelp: ImageButton,
    val crosshair: ImageView,
    val btnTorch: ImageButton,
    val cameraPermission: IncludedLayoutBinding,
    val btnClose: ImageButton
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * When attachToParent is true and a parent is given, the inflater returns the parent, so
         * bind then casts and searches the parent instead of the new layout.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPuckScanQrBinding =
            bind(inflater.inflate(R.layout.fragment_puck_scan_qr, parent, attachToParent))

        fun bind(view: View): FragmentPuckScanQrBinding {
            // Finds the id among the view's children and casts it to the type the constructor
            // expects. A missing id throws with the resource name.
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The argument order must match the constructor's. cameraPermission is the included
            // layout's root, which is handed to IncludedLayoutBinding.bind.
            return FragmentPuckScanQrBinding(
                view as FrameLayout,
                required(R.id.scannerContent),
                required(R.id.barcodeScannerView),
                required(R.id.scannerOverlay),
                required(R.id.btnHelp),
                required(R.id.crosshair),
                required(R.id.btnTorch),
                IncludedLayoutBinding.bind(required(R.id.cameraPermission)),
                required(R.id.btnClose)
            )
        }
    }
}
