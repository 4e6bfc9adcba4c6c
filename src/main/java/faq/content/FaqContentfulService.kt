/*
 * Fetches the FAQ categories that match a slug from the Contentful delivery API, in the picked
 * locale's language. Each returned entry becomes a FaqCategory with its linked questions and a
 * webp icon URI served over HTTPS.
 */
package faq.content

import android.net.Uri
import app.util3.LocaleManager
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.image.ImageOption

class FaqContentfulService(val client: CDAClient, val localeHelper: LocaleManager) {
    suspend fun fetchCategory(categorySlug: String): List<FaqCategory> {
        val language = localeHelper.pickedLocale.language

        // Only the language code of the picked locale is sent as the locale, and the same code is
        // used for every localized getField lookup below.
        val entries = client.fetch<CDAEntry>(CDAEntry::class.java)
            .withContentType("faqCategory")
            .where("fields.slug", categorySlug)
            .where("locale", language)
            .all()

        return entries.items()
            .map {
                // The cast lets the getField calls use the entry API, and any item that is not an
                // entry throws ClassCastException.
                it as CDAEntry
                val shortTitle = it.getField(language, "shortTitle") as String
                val longTitle = it.getField(language, "longTitle") as String
                // A missing questions list gives an empty list, and null links are dropped.
                val questions = it.getField<List<CDAEntry?>?>("questions")
                    .orEmpty()
                    .filterNotNull()
                    .map {
                        FaqQuestion(
                            title = it.getField(language, "title") as String,
                            text = it.getField(language, "text") as String,
                        )
                    }
                // The icon is not null-checked like the questions are, so an entry without an icon
                // makes the whole fetch throw.
                val icon = it.getField<CDAAsset>("icon").urlForImageWith(
                    ImageOption.https(),
                    ImageOption.formatOf(ImageOption.Format.webp)
                )

                FaqCategory(
                    shortTitle = shortTitle,
                    longTitle = longTitle,
                    questions = questions,
                    icon = kotlin.runCatching { Uri.parse(icon) }.getOrNull(),
                )
            }
    }
}
