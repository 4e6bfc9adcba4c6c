/*
 * Makes the FocusingProcessor focus on a single barcode per frame and forward only that one to
 * DetectionCallback. The focus is the first item, in the detections array's key order, that
 * BarcodeScannerView accepts, and -1 means none qualifies.
 */
package app.barcode.camera

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.FocusingProcessor
import com.google.android.gms.vision.barcode.Barcode

class DetectorProcessor(
    private val scannerView: BarcodeScannerView,
    detector: Detector<Barcode>,
    detectionCallback: BarcodeScannerView.DetectionCallback
) : FocusingProcessor<Barcode>(detector, detectionCallback) {

    override fun selectFocus(detections: Detector.Detections<Barcode>): Int {
        val items = detections.detectedItems
        for (i in 0 until items.size()) {
            if (scannerView.acceptsBarcode(items.valueAt(i))) {
                return items.keyAt(i)
            }
        }
        return -1
    }
}
