/*
 * Encodes a string into a QR matrix when data is set and paints each dark module as a black square
 * over a full-view background. The encode hints are read only inside the data setter, so hints or
 * setErrorCorrectionLevel must be set before data to take effect. moduleSize is the whole-pixel
 * size of a module, recomputed on layout and again at every draw from the current width. The
 * canvas is then scaled to fill what the integer division leaves. With enableLogo on, a centered
 * square of modules is left blank and logoDrawable is drawn inside it.
 */
package se.valreria.business.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.View
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

class QrView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var qrCode: BitMatrix? = null
    private val darkPaint = Paint().apply {
        color = Color.BLACK
    }
    private var backgroundPaint = Paint().apply {
        color = Color.WHITE
    }

    /**
     * Width divided by the matrix width, so it is 0 while the view has no width yet.
     */
    private var moduleSize: Int = 1

    /**
     * A margin of 4 adds a quiet zone of 4 modules on each side of the matrix, and these count
     * toward the module total used in onDraw.
     */
    var hints: MutableMap<EncodeHintType, Any> = mutableMapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to "4"
    )

    var data: String? = null
        set(value) {
            field = value
            // Sizes of 0 make the writer return one cell per module; null data clears the code so
            // only the background is drawn.
            qrCode = value?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 0, 0, hints) }
            qrCode?.let { moduleSize = width / it.width }
            invalidate()
        }

    var dataWithSourceParameter: String?
        get() = data
        set(value) {
            // The getter returns data, so it includes the suffix: setting "a=1" reads back
            // "a=1&source=qr".
            data = value?.let { it + "&source=qr" }
        }

    var enableLogo = false
        set(value) {
            field = value
            invalidate()
        }

    var logoDrawable : Drawable = ShapeDrawable()

    var useTransparentBg = false
        set(value) {
            field = value
            // The new paint is used from the next draw on.
            backgroundPaint = if(value) {
                Paint().apply { color = Color.TRANSPARENT }
            } else {
                Paint().apply { color = Color.WHITE }
            }
        }

    init {
        if (isInEditMode) {
            // Gives the layout preview a code to draw.
            data = "DEFAULT DATA"
        }
    }

    override fun onDraw(canvas: Canvas) {

        //Draw a background
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

        qrCode?.let { qrCode ->
            val modules = qrCode.width

            //Update the modulesize. A module is a single unit making up the QR code. Typically a small square.
            //Could be affected by the size of this view. So we need to calculate it here, in case it has changed.
            moduleSize = width / modules

            // Example: 21 modules plus a margin of 4 on each side give 29; (29 - 8) / 4 = 5,
            // already odd, so the blank area starts at (29 - 5) / 2 = 12 and covers modules 12 to
            // 16 on both axes.
            val logoSize = (modules - 8) / 4
            val logoSizeOdd = if (logoSize % 2 == 0) logoSize + 1 else logoSize
            val logoVerticalStart = (modules - logoSizeOdd) / 2
            fun shouldIgnoreModule(x: Int, y: Int) : Boolean {
                return enableLogo && x in logoVerticalStart until (logoVerticalStart + logoSizeOdd) && y in logoVerticalStart until logoVerticalStart + logoSizeOdd
            }

            val totalSize = moduleSize * modules
            // Example: width 300px and 29 modules give moduleSize 10 and totalSize 290, so the
            // canvas is scaled by about 1.034 to fill the view.
            val canvasScale = width.toFloat() / totalSize.toFloat()

            canvas.scale(canvasScale, canvasScale)

            for (y in 0 until qrCode.height) {
                val targetY = (y * moduleSize).toFloat()
                for (x in 0 until modules) {
                    val targetX = (x * moduleSize).toFloat()
                    if (qrCode.get(x, y) && !shouldIgnoreModule(x, y)) {
                        canvas.drawRect(targetX, targetY, targetX + moduleSize, targetY + moduleSize, darkPaint)
                    }
                }
            }

            if (enableLogo) {
                // Starts one module inside the blank area and is two modules smaller, leaving a
                // one-module gap on each side; in the 29-module example the logo spans modules 13
                // to 15.
                val logoOffset = (moduleSize*logoVerticalStart) + moduleSize
                logoDrawable.setBounds(logoOffset, logoOffset, (logoOffset + moduleSize*logoSizeOdd - moduleSize*2), (logoOffset + moduleSize*logoSizeOdd - moduleSize*2))
                logoDrawable.draw(canvas)
            }

        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        //Recalculate size of each module
        if (changed) {
            qrCode?.let {
                val modules = it.width
                moduleSize = width / modules
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var desiredDimension = UiUtils.dpToPxRounded(context.resources, 100f)

        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)

        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)

        // Width sets the size unless it is UNSPECIFIED, in which case the 100dp default stands;
        // height can only shrink it.
        if (wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.EXACTLY) desiredDimension = wSize

        val scale = Math.min(
                desiredDimension,
                if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.EXACTLY) hSize else desiredDimension
        )

        setMeasuredDimension(scale, scale)
    }

    fun setErrorCorrectionLevel(level: ErrorCorrectionLevel) {
        // Changes only the hint map; the current code is not re-encoded until data is set again.
        hints[EncodeHintType.ERROR_CORRECTION] = level
    }
}
