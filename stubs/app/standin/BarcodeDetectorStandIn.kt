// Stand-in for Play services' barcode detector, whose native module can't be had here: it finds a
// QR code in a frame's bitmap, or in its grayscale (camera NV21) data, with ZXing and answers as the
// real detector does, one Barcode with the raw value and the corner points per code found.
package standin

import android.graphics.Point
import android.util.SparseArray
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class BarcodeDetectorStandIn : Detector<Barcode>() {

    override fun detect(frame: Frame): SparseArray<Barcode> {
        val found = SparseArray<Barcode>()
        val source = luminance(frame) ?: return found
        // The local binarizer suits camera frames with uneven light; the global one reads images
        // whose modules are split by thin light seams.
        val result = listOf(HybridBinarizer(source), GlobalHistogramBinarizer(source)).firstNotNullOfOrNull {
            try {
                QRCodeReader().decode(BinaryBitmap(it), mapOf(DecodeHintType.TRY_HARDER to true))
            } catch (e: ReaderException) {
                null
            }
        } ?: return found
        found.put(0, Barcode().apply {
            format = Barcode.QR_CODE
            valueFormat = Barcode.TEXT
            rawValue = result.text
            displayValue = result.text
            cornerPoints = result.resultPoints.orEmpty().map { Point(it.x.toInt(), it.y.toInt()) }.toTypedArray()
        })
        return found
    }

    override fun isOperational() = true

    private fun luminance(frame: Frame): LuminanceSource? {
        val bitmap = frame.bitmap
        if (bitmap != null) {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        }
        val data = frame.grayscaleImageData ?: return null
        val width = frame.metadata.width
        val height = frame.metadata.height
        if (width <= 0 || height <= 0 || data.remaining() < width * height) return null
        val bytes = ByteArray(width * height)
        data.duplicate().get(bytes)
        return PlanarYUVLuminanceSource(bytes, width, height, 0, 0, width, height, false)
    }
}
