/*
 * Draws a square view as either its image drawable or, when no image is flagged, a filled oval
 * with centered initials. The private hasImage flag chooses between the two in onDraw. photoUri
 * and setImageResource raise the flag, while setting initials clears both the drawable and the
 * flag. setFromName sets the initials and then picks the circle color from the name, so whichever
 * of photoUri or setFromName runs last decides what shows. Measuring forces a square, and
 * onSizeChanged stores the bounds the oval is drawn in.
 */
package se.valreria.business.common.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ui.AvatarUtils
import app.ui.ProfileImageOutlineProvider
import com.melsanor.apputils.appcompat.ui.UiUtils
import logging.AppLogger
import se.valreria.business.R

/**
 * A round profile image.
 *
 * Displays either a photo, a default image, or 2 lettered initials on a colored circle.
 */
class ProfileImage : AppCompatImageView {
    /**
     * Only the two-argument constructor exists, so the view is built from layout inflation or with
     * an explicit attribute set.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    init {
        //Outline provider giving the view its shape
        outlineProvider = ProfileImageOutlineProvider(this)
    }

    /**
     * When true, onDraw hands drawing to the image view outside edit mode; when false, it draws
     * the colored circle and initials instead.
     */
    private var hasImage = false

    var photoUri: Uri? = null
        set(value) {
            field = value
            // The flag is reset first so a null URI falls back to the initials circle; the two
            // default URIs load bundled drawables, and any other non-null URI only raises the
            // flag.
            hasImage = false
            when (value) {
                AvatarUtils.DEFAULT_AVATAR_URI -> {
                    setImageResource(R.drawable.ic_avatar_default)
                    hasImage = true
                }
                AvatarUtils.DEFAULT_BUSINESS_AVATAR_URI -> {
                    setImageResource(R.drawable.ic_avatar_company)
                    hasImage = true
                }
                else -> {
                    if (value != null) {
                        hasImage = true
                    }
                }
            }

            invalidate()
        }

    /**
     * Selects the 34sp paint instead of the 17sp one in onDraw; the width check there can still
     * drop to the 15sp paint.
     */
    var useVeryLargeFont: Boolean = false

    var initials: String = "NN" //Supply default initials, in case no photoUri can be used
        set(value) {
            field = value
            // Clearing the drawable and the flag makes the next draw show initials even if a photo
            // was shown before.
            this.setImageDrawable(null)
            hasImage = false
            invalidate()
        }

    var useColors: Boolean = true
        set(value) {
            field = value
            //If disabling use of colors, use default colors for initials circle
            if (!value) {
                val textColor = context.getColor(R.color.text_color_on_surface)
                initialsPaint.color = textColor
                largeInitialsPaint.color = textColor
                smallInitialsPaint.color = textColor

                circlePaint.color = context.getColor(R.color.icon_button_color)
            }
        }

    private var circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.yellow500)
    }

    private var initialsPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        textSize = UiUtils.spToPx(context.resources, 17f)
        textAlign = Paint.Align.CENTER
        if (!isInEditMode) {
            typeface = ResourcesCompat.getFont(context, R.font.font_bold)
        }
    }

    private var smallInitialsPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        textSize = UiUtils.spToPx(context.resources, 15f)
        textAlign = Paint.Align.CENTER
        if (!isInEditMode) {
            typeface = ResourcesCompat.getFont(context, R.font.font_bold)
        }
    }

    private var largeInitialsPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        textSize = UiUtils.spToPx(context.resources, 34f)
        textAlign = Paint.Align.CENTER
        if (!isInEditMode) {
            typeface = ResourcesCompat.getFont(context, R.font.font_bold)
        }
    }

    /**
     * Every resource-based image, including the default avatars chosen in photoUri, counts as an
     * image for onDraw.
     */
    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        hasImage = true
    }

    //Picks a placeholder color from the sum of the URL-encoded bytes of the string
    private fun setBackgroundColor(inputString: String) {
        // Uri.encode output is ASCII, so each byte is 0 to 127 and the sum is never negative,
        // which keeps the rem result a valid palette index. Example: "Al" sums to 65 + 108 = 173,
        // and with 8 colors that picks index 5. An empty name sums to 0 and picks the first color.
        val urlEncoded = Uri.encode(inputString)
        val colorId = AvatarUtils.PLACEHOLDER_COLORS[urlEncoded.toByteArray().map { it.toInt() }.sum().rem(AvatarUtils.PLACEHOLDER_COLORS.size)]
        // The index is still computed when colors are off, but the neutral circle color set by
        // useColors is kept.
        if (useColors) {
            circlePaint.color = ContextCompat.getColor(context, colorId)
        }
        invalidate()
    }

    /**
     * Stays zero-sized until the first onSizeChanged, so an oval drawn before layout covers
     * nothing.
     */
    var circleBounds = Rect(0, 0, 0, 0)

    private val textBounds = Rect(0, 0, 0, 0)

    override fun onDraw(canvas: Canvas) {
        if (hasImage && !isInEditMode) {
            super.onDraw(canvas)
        } else {
            canvas.drawOval(
                circleBounds.left.toFloat(),
                circleBounds.top.toFloat(),
                circleBounds.right.toFloat(),
                circleBounds.bottom.toFloat(),
                circlePaint
            )

            var paint = if (useVeryLargeFont) largeInitialsPaint else initialsPaint

            paint.getTextBounds(initials, 0, initials.length, textBounds)

            // Falls back to the 15sp paint when the text is wider than 80% of the circle. In a
            // 44px circle, that means wider than 35.2px.
            if (textBounds.width() > circleBounds.width() * 0.8f) {
                paint = smallInitialsPaint
                paint.getTextBounds(initials, 0, initials.length, textBounds)
            }

            val xPos = width / 2f
            // Text bounds are relative to the baseline, so top is negative; this centers the glyph
            // box vertically. Example: bounds with top -12 and bottom 0 in a 44px view give 22 + 6
            // - 0 = 28.
            val baseline = height / 2f + textBounds.height() / 2f - textBounds.bottom

            canvas.drawText(initials, xPos, baseline, paint)
        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The 44dp default is kept when a dimension is UNSPECIFIED; EXACTLY replaces it and
        // AT_MOST caps it.
        var desiredWidth = UiUtils.dpToPxRounded(context.resources, 44f)
        var desiredHeight = UiUtils.dpToPxRounded(context.resources, 44f)

        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)

        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)

        when (wMode) {
            MeasureSpec.EXACTLY -> desiredWidth = wSize
            MeasureSpec.AT_MOST -> desiredWidth = Math.min(desiredWidth, wSize)
        }

        when (hMode) {
            MeasureSpec.EXACTLY -> desiredHeight = hSize
            MeasureSpec.AT_MOST -> desiredHeight = Math.min(desiredHeight, hSize)
        }

        // The smaller side wins so the view is always square. Example: width EXACTLY 100px and
        // height AT_MOST 80px give 80 by 80.
        val width = Math.min(desiredWidth, desiredHeight)
        val height = width

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Covers the whole view, so the oval is a circle because onMeasure keeps the view square.
        circleBounds = Rect(0, 0, w, h)
    }

    /**
     * Without contacts permission, or if getInitials throws, the initials are empty and only the
     * colored circle shows.
     */
    fun setFromName(name: String, hasUserPermissionToReadContacts: Boolean = true) {
        //Set the initials of the first name and the last name
        initials = if (hasUserPermissionToReadContacts) {
            try {
                AvatarUtils.getInitials(name)
            } catch (e: Throwable) {
                AppLogger.log("Exception getting initials for string: '%s' ", name)
                ""
            }
        } else {
            ""
        }

        // The color comes from the full name even when the initials are empty; this runs after the
        // initials setter, so any image has already been cleared.
        setBackgroundColor(name)
    }
}
