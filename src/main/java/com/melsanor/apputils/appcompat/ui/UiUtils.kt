/*
 * Collects shared helpers for views, resources, Compose navigation, Room coroutines, Lottie
 * parsing and a small binary stream format. The stream helpers come in pairs: each write helper on
 * OutputStream has a read helper on InputStream that undoes it, and every multi-byte number is
 * stored least significant byte first. writeCompressed emits a 4-byte uncompressed size, a 4-byte
 * compressed size and then zlib-deflated bytes. A reader takes the two sizes with readUnsignedInt
 * and then passes them to readCompressed, compressed size first. The Room dispatchers are created
 * lazily and cached per database in its backingFieldMap.
 */
package com.melsanor.apputils.appcompat.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.LocaleList
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.room.RoomDatabase
import app.threading.Assertions
import app.threading.MainThread
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.parser.AnimatableValueParser
import com.airbnb.lottie.parser.moshi.JsonReader
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import se.valreria.business.R
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays
import java.util.Locale
import java.util.RandomAccess
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater

/**
 * Shared view, stream and composition helpers. An instance also works as a window insets listener that
 * hands the insets to every direct child and then consumes the system window insets.
 */
open class UiUtils : OnApplyWindowInsetsListener {

    /**
     * Each direct child receives the same full insets object, without any adjustment per child; a
     * view that is not a ViewGroup skips the loop. The value returned for v has its system window
     * insets consumed only after the children have already seen them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val group = v as? ViewGroup
        if (group != null) {
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val child = group.getChildAt(i)
                ViewCompat.dispatchApplyWindowInsets(child, insets)
            }
        }
        return insets.consumeSystemWindowInsets()
    }

    companion object {
        /**
         * Shared listener; the class has no fields, so one instance can be attached to any number
         * of views.
         */
        @JvmField
        val INSTANCE = UiUtils()

        /**
         * One zero-length array shared by all users; it holds nothing that could be changed.
         */
        @JvmField
        val EMPTY_BYTES = ByteArray(0)

        /** Remembers a navigation controller that knows the remembered compose navigator plus [navigators]. */
        @JvmStatic
        @Composable
        @Suppress("DEPRECATION")
        @OptIn(ExperimentalAnimationApi::class)
        fun rememberNavController(vararg navigators: Navigator<out NavDestination>): NavHostController =
            rememberAnimatedNavController(*navigators)

        /**
         * SP units scale with the user's font size, so with a scaled density of 3.0, 14sp gives
         * 42px.
         */
        @JvmStatic
        fun spToPx(resources: Resources, value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

        /** Mutates this drawable and applies the given tint list and tint mode to it. */
        @JvmStatic
        fun Drawable.tint(
            tint: ColorStateList?,
            tintMode: PorterDuff.Mode
        ): Drawable {
            // Mutating first keeps the tint off other drawables that share this drawable's
            // constant state; callers must use the returned drawable, not the receiver.
            val mutated = mutate()
            DrawableCompat.setTintList(mutated, tint)
            DrawableCompat.setTintMode(mutated, tintMode)
            return mutated
        }

        /** Tints every icon of [menu] with the toolbar theme's `colorControlNormal`. */
        @JvmStatic
        fun tintMenuIcons(menu: Menu, toolbar: Toolbar) {
            val context = toolbar.context
            val value = TypedValue()
            // Passing true resolves references, so value ends up holding either a raw color or the
            // id of a color resource.
            context.theme.resolveAttribute(R.attr.colorControlNormal, value, true)
            val resourceId = value.resourceId
            // resourceId is 0 when the attribute held a plain color, which then sits in
            // value.data; otherwise the color state list is loaded from the resource.
            val colors = if (resourceId == 0) ColorStateList.valueOf(value.data) else ContextCompat.getColorStateList(context, resourceId)
            var index = 0
            // size() is read again on every pass, and an item with no icon is simply set back to
            // null.
            while (index < menu.size()) {
                // index++ moves the loop forward even when the item is missing and the call
                // throws.
                val item = menu.getItem(index++) ?: throw IndexOutOfBoundsException()
                val icon = item.icon
                item.setIcon(icon?.tint(colors, PorterDuff.Mode.SRC_IN))
            }
        }

        /**
         * Counts encoded bytes, not characters: "é" has length 1 but gives 2, which is the count
         * readUtf8String needs.
         */
        @JvmStatic
        fun utf8Length(value: String): Int = value.toByteArray(Charsets.UTF_8).size

        /** Logs a warning when the list handed to DiffUtil does not support fast random access. */
        @JvmStatic
        fun <T> List<T>.warnIfNotRandomAccess(): List<T> {
            // Only a warning is logged; the same list is returned either way.
            if (this !is RandomAccess) {
                val e = RuntimeException(
                    "The list passed to DiffUtil was not RandomAccess. This can be bad for performance. List class: " +
                        javaClass.simpleName
                )
                Timber.w(e)
            }
            return this
        }

        /** Writes the uncompressed size, the compressed size and then the deflated [data]. */
        @JvmStatic
        @Throws(IOException::class)
        fun OutputStream.writeCompressed(data: ByteArray) {
            // Sizes take 4 bytes each; an array size is a non-negative Int, so it always fits.
            writeLittleEndian(data.size.toLong(), 4)
            // Compression has to finish first, because the compressed length is written before the
            // compressed bytes.
            val compressed = compress(data)
            writeLittleEndian(compressed.size.toLong(), 4)
            write(compressed)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun OutputStream.writeUtf8(utf8: String) {
            // No length prefix is written, so the reader must get the byte count some other way,
            // for example from utf8Length.
            write(utf8.toByteArray(Charsets.UTF_8))
        }

        /** Writes the lowest [numBytes] bytes of [value], least significant byte first. */
        @JvmStatic
        @Throws(IOException::class)
        fun OutputStream.writeLittleEndian(value: Long, numBytes: Int) {
            // Higher bytes beyond numBytes are dropped: 300 written with 1 byte becomes 44.
            // Written with 2 bytes, 0x0102 gives [0x02, 0x01].
            val bytes = ByteArray(numBytes)
            for (i in 0 until numBytes) {
                bytes[i] = ((value shr (i * 8)) and 0xFFL).toByte()
            }
            write(bytes)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun OutputStream.writeShort(short: Int) {
            // Only the low two bytes of the Int are kept.
            writeLittleEndian(short.toLong(), 2)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun OutputStream.writeByte(byte: Int) {
            // Only the low byte of the Int is kept.
            writeLittleEndian(byte.toLong(), 1)
        }

        @JvmStatic
        fun LocaleList.toList(): List<Locale> {
            // The list is sized up front, and the locales keep the LocaleList's order.
            val result = ArrayList<Locale>(size())
            val size = size()
            for (i in 0 until size) {
                result.add(get(i))
            }
            return result
        }

        /** Deflates [data] with the fastest compression level. */
        @JvmStatic
        @Throws(IOException::class)
        fun compress(data: ByteArray): ByteArray {
            // Level 1 trades size for speed. The Deflater is created without nowrap, so the output
            // has a zlib wrapper, which matches the default Inflater in readCompressed.
            val deflater = Deflater(1)
            val output = ByteArrayOutputStream()
            try {
                // Closing the stream finishes the deflate data and flushes it into output before
                // toByteArray runs. A Deflater handed in from outside is not ended by the stream,
                // so the finally block releases it.
                DeflaterOutputStream(output, deflater).use { it.write(data) }
            } finally {
                deflater.end()
            }
            return output.toByteArray()
        }

        /**
         * Returns a Hilt view model factory when [owner] is a back stack entry, resolving the hosting activity
         * from the composition's context; returns null for any other owner.
         */
        @JvmStatic
        @Composable
        fun createHiltViewModelFactory(owner: ViewModelStoreOwner): ViewModelProvider.Factory? {
            var factory: ViewModelProvider.Factory? = null
            // Any owner that is not a back stack entry leaves factory null.
            if (owner is NavBackStackEntry) {
                var context = LocalContext.current
                // Walks down the baseContext chain until an Activity turns up. Activity is itself
                // a ContextWrapper, so it passes the first check, and a context that is not a
                // wrapper ends the search with an exception.
                while (true) {
                    if (context !is ContextWrapper) {
                        throw IllegalStateException(
                            "Expected an activity context for creating a HiltViewModelFactory for a NavBackStackEntry but instead found: " +
                                context
                        )
                    }
                    if (context is Activity) {
                        factory = HiltViewModelFactory.createInternal(context, owner, owner.arguments, owner.defaultViewModelProviderFactory)
                        break
                    }
                    context = context.baseContext
                }
            }
            return factory
        }

        @JvmStatic
        fun dpToPx(resources: Resources, value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

        /**
         * Truncates toward zero: 1.9px becomes 1.
         */
        @JvmStatic
        fun dpToPxTruncated(resources: Resources, value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

        /** Rounds to the nearest pixel, but never to 0 for a non-zero [value]. */
        @JvmStatic
        fun dpToPxRounded(resources: Resources, value: Float): Int {
            // At density 0.75, a value of 0.5dp gives 0.375px.
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
            // Rounds half away from zero: 0.375 + 0.5 truncates to 0, and -1.6 - 0.5 truncates to
            // -2.
            val rounded = (if (px >= 0f) px + 0.5f else px - 0.5f).toInt()
            // A rounded 0 turns into ±1 by the sign of value, so 0.5dp at density 0.75 gives 1,
            // and only a value of exactly 0 gives 0.
            return when {
                rounded != 0 -> rounded
                value == 0f -> 0
                value > 0f -> 1
                else -> -1
            }
        }

        /** Fails when called off the main thread. */
        @JvmStatic
        fun checkMainThread() {
            // What fail does is left to Assertions.
            if (!MainThread.isMainThread()) {
                Assertions.fail("Must be called on the main thread")
            }
        }

        /** Looks for a view with [id] below each direct child of [view]. */
        @JvmStatic
        fun findViewInChildren(view: View, id: Int): View? {
            // The view itself is never matched, only its children and what lies below them.
            if (view !is ViewGroup) {
                return null
            }
            val childCount = view.childCount
            for (i in 0 until childCount) {
                // findViewById checks the child itself and then its descendants; children are
                // searched in index order and the first hit is returned.
                val found = view.getChildAt(i).findViewById<View>(id)
                if (found != null) {
                    return found
                }
            }
            return null
        }

        /** Find the nearest view model store owner tagged on this view or one of its parents, if any. */
        @JvmStatic
        fun findViewTreeViewModelStoreOwner(view: View): ViewModelStoreOwner? {
            // The tag is cast directly, so a tag of any other type under this id throws a
            // ClassCastException.
            var owner = view.getTag(R.id.view_tree_view_model_store_owner) as ViewModelStoreOwner?
            if (owner != null) {
                return owner
            }
            var parent = view.parent
            // The walk stops at the first tagged ancestor, or when the parent is no longer a View,
            // as at the top of the hierarchy.
            while (owner == null && parent is View) {
                owner = parent.getTag(R.id.view_tree_view_model_store_owner) as ViewModelStoreOwner?
                parent = parent.parent
            }
            return owner
        }

        /**
         * Forwards to the lifecycle's own coroutine scope.
         */
        @JvmStatic
        val LifecycleOwner.lifecycleScope: LifecycleCoroutineScope
            get() = lifecycle.coroutineScope

        /** Dispatcher backed by the database's query executor, created once and cached on the database. */
        @JvmStatic
        val RoomDatabase.queryDispatcher: CoroutineDispatcher
            get() = backingFieldMap.getOrPut("QueryDispatcher") { queryExecutor.asCoroutineDispatcher() } as CoroutineDispatcher

        /** Dispatcher backed by the database's transaction executor, created once and cached on the database. */
        @JvmStatic
        val RoomDatabase.transactionDispatcher: CoroutineDispatcher
            get() = backingFieldMap.getOrPut("TransactionDispatcher") { transactionExecutor.asCoroutineDispatcher() } as CoroutineDispatcher

        /**
         * For alpha values, more than one keyframe is allowed.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parseAlphaShapePaths(
            reader: JsonReader,
            composition: LottieComposition
        ): AnimatableFloatValue = parseAnimatablePathsInternal(reader, composition, true)

        /**
         * Only delegates to Lottie's float parser.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parseAnimatablePathsInternal(
            reader: JsonReader,
            composition: LottieComposition,
            allowsMultipleKeyframes: Boolean
        ): AnimatableFloatValue = AnimatableValueParser.parseFloat(reader, composition, allowsMultipleKeyframes)

        /** Reads exactly [length] bytes, failing when the stream ends first. */
        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.readFully(length: Int): ByteArray {
            // A single read may return fewer bytes than asked for, so the loop goes on until the
            // buffer is full. A length of 0 returns an empty array without reading.
            val bytes = ByteArray(length)
            var offset = 0
            while (offset < length) {
                val read = read(bytes, offset, length - offset)
                if (read < 0) {
                    throw IllegalStateException("Not enough bytes to read: $length")
                }
                offset += read
            }
            return bytes
        }

        /** Inflates [compressedSize] bytes from the stream into a buffer of [uncompressedSize] bytes. */
        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.readCompressed(compressedSize: Int, uncompressedSize: Int): ByteArray {
            // The finally block ends the Inflater to free its native memory, even when
            // decompression fails.
            val inflater = Inflater()
            val result: ByteArray
            try {
                result = ByteArray(uncompressedSize)
                val buffer = ByteArray(2048)
                var totalBytesRead = 0
                var totalBytesInflated = 0
                // The loop stops once the stream is finished, a dictionary is needed, or
                // compressedSize bytes have been read. With 5000 compressed bytes the reads can
                // come as 2048, 2048 and 904.
                while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
                    val read = read(buffer)
                    if (read < 0) {
                        throw IllegalStateException(
                            "Invalid zip data. Stream ended after $totalBytesRead bytes. Expected $compressedSize bytes"
                        )
                    }
                    // Each chunk becomes the Inflater's new input, and output goes into the space
                    // of result not yet filled.
                    inflater.setInput(buffer, 0, read)
                    val remaining = uncompressedSize - totalBytesInflated
                    try {
                        totalBytesInflated += inflater.inflate(result, totalBytesInflated, remaining)
                        totalBytesRead += read
                    } catch (e: DataFormatException) {
                        // A malformed stream is reported as an IllegalStateException that carries
                        // the original message.
                        throw IllegalStateException(e.message)
                    }
                }
                // Ending early, for example through needsDictionary, leaves the count short and
                // fails here.
                if (totalBytesRead != compressedSize) {
                    throw IllegalStateException(
                        "Didn't read enough bytes during decompression. expected=$compressedSize actual=$totalBytesRead"
                    )
                }
                // All compressed bytes were read, but the deflate stream did not reach its end
                // marker.
                if (!inflater.finished()) {
                    throw IllegalStateException("Inflater did not finish")
                }
            } finally {
                inflater.end()
            }
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.readUtf8String(utf8Length: Int): String {
            // utf8Length counts bytes, not characters.
            return readFully(utf8Length).toString(Charsets.UTF_8)
        }

        /** Reads [numBytes] bytes as an unsigned little-endian number. */
        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.readLittleEndianUnsigned(numBytes: Int): Long {
            // Example: bytes [0x2C, 0x01] give 0x2C + (0x01 shl 8) = 300.
            val bytes = readFully(numBytes)
            var value = 0L
            for (i in 0 until numBytes) {
                // Masking with 0xFF keeps a byte such as 0xFF from sign-extending to -1 before it
                // is shifted into place.
                value += (bytes[i].toInt() and 0xFF).toLong() shl (i * 8)
            }
            return value
        }

        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.readUnsignedShort(): Int {
            // Two bytes range from 0 to 65535, so the value always fits in an Int.
            return readLittleEndianUnsigned(2).toInt()
        }

        /**
         * Returns a Long because 4 unsigned bytes can reach 4294967295, which is beyond Int.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.readUnsignedInt(): Long = readLittleEndianUnsigned(4)

        /**
         * The result ranges from 0 to 255.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun InputStream.readUnsignedByte(): Int = readLittleEndianUnsigned(1).toInt()
    }
}
