package app.qrscan

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlin.math.max
import kotlin.math.roundToInt
import com.google.android.gms.vision.Frame
import se.valreria.business.qrscan.views.SwishQrScannerView

internal class DetectBarcodeInImageTask(

  private val view: SwishQrScannerView,

  private val uri: Uri

) : () -> String? {

  override fun invoke(): String? {

    // First decode with inJustDecodeBounds=true to check dimensions

    val options: BitmapFactory.Options = BitmapFactory.Options().apply {

      inJustDecodeBounds = true

    }

    // Reads bounds only, with no pixels allocated; this stream is closed and a new one is opened
    // for the real decode.
    view.context.contentResolver.openInputStream(uri).use { inputStream ->

      BitmapFactory.decodeStream(inputStream, null, options)

    }

    // Read the image size and downsample it to a smaller size if necessary

    options.inJustDecodeBounds = false

    val imageWidth: Int = options.outWidth

    val imageHeight: Int = options.outHeight

    // A 4000x3000 image gives max(8, 6) = 8; the decoder rounds this down to a power of two.
    val inSampleSize: Int = max(

      (imageWidth / 480.0f).roundToInt(),

      (imageHeight / 480.0f).roundToInt()

    )

    // Sides under 240 px round to 0, and failed bounds leave -1; both clamp to 1.
    options.inSampleSize = if (inSampleSize >= 1) inSampleSize else 1

    // Decode bitmap with inSampleSize set

    val bitmap: Bitmap = view.context.contentResolver.openInputStream(uri).use { inputStream ->

      BitmapFactory.decodeStream(inputStream, null, options)

    } ?: return null



    // Wrap the bitmap and its size in a frame for the detector
    val frame = Frame.Builder().also { frame ->

      frame.setBitmap(bitmap)

    }.build()



    // Return the first detected barcode, if any

    val detector = view.createDetector()

    val barcodes = try { detector.detect(frame) } finally { detector.release() }

    if (barcodes.size() > 0) {

      return barcodes.valueAt(0).rawValue

    }

    // Also null when the detector finds nothing.
    return null

  }

}
