/*
 * Reads vector-drawable attributes from TypedArrays while merging each array's
 * changing-configuration bits into one running mask. Every getter first reads through
 * TypedArrayUtils or the TypedArray itself, then passes that array's changingConfigurations to
 * addConfig, so config grows with each read. Equality and hashing cover both the parser and the
 * merged mask.
 */
package graphics.vector

import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.core.content.res.ComplexColorCompat
import androidx.core.content.res.TypedArrayUtils
import org.xmlpull.v1.XmlPullParser

/**
 * Wrapper around a [XmlPullParser] that also tracks configuration changes that
 * occur during calls to [TypedArray] based attribute reading. As APIs are called against
 * [TypedArray]s, any configuration changes are accumulated into [config].
 */
class AndroidVectorParser(
    val xmlParser: XmlPullParser,
    var config: Int = 0,
) {
    fun loadComplexColor(
        typedArray: TypedArray,
        theme: Resources.Theme?,
        name: String,
        index: Int,
        defaultColor: Int,
    ): ComplexColorCompat {
        val value = TypedArrayUtils.getNamedComplexColor(typedArray, xmlParser, theme, name, index, defaultColor)
        // The bits are merged only after the value is read, so a read that throws leaves config
        // unchanged.
        addConfig(typedArray.changingConfigurations)
        return value
    }

    fun getNamedFloat(
        typedArray: TypedArray,
        name: String,
        index: Int,
        defaultInt: Float,
    ): Float {
        val value = TypedArrayUtils.getNamedFloat(typedArray, xmlParser, name, index, defaultInt)
        addConfig(typedArray.changingConfigurations)
        return value
    }

    fun getNamedInt(
        typedArray: TypedArray,
        name: String,
        index: Int,
        defaultInt: Int,
    ): Int {
        val value = TypedArrayUtils.getNamedInt(typedArray, xmlParser, name, index, defaultInt)
        addConfig(typedArray.changingConfigurations)
        return value
    }

    /**
     * Unlike the other getters, this reads straight from the array by index, with no name lookup
     * through the XML parser.
     */
    fun getNamedString(a: TypedArray, index: Int): String? {
        val value = a.getString(index)
        addConfig(a.changingConfigurations)
        return value
    }

    fun obtainAttributes2(
        res: Resources,
        theme: Resources.Theme?,
        set: AttributeSet,
        attrs: IntArray,
    ): TypedArray {
        val value = TypedArrayUtils.obtainAttributes(res, theme, set, attrs)
        addConfig(value.changingConfigurations)
        return value
    }

    fun addConfig(config: Int) {
        // Bitwise OR means the mask only gains bits: merging 0b0100 into 0b0001 gives 0b0101, and
        // merging a value already present changes nothing.
        this.config = this.config or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) {
            return false
        }
        // Because config is mutable, equality and hash of one instance change whenever a read adds
        // a new bit.
        if (xmlParser != other.xmlParser) return false
        return config == other.config
    }

    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        // Combines as parserHash * 31 + config, for example a parser hash of 2 and config 5 give
        // 67.
        result *= 31
        result += config.hashCode()
        return result
    }

    override fun toString(): String =
        "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
