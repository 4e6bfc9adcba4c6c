package app.text

import java.text.Normalizer
import java.util.Locale

/**
 * Makes text comparable regardless of case and accents: "Åsa" and "asa" normalize alike.
 */
object TextNormalizer {
    private val combiningMarks = Regex("\\p{Mn}+")

    fun normalize(text: String): String =
        combiningMarks.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").lowercase(Locale.ROOT)
}
