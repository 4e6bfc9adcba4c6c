/*
 * Loads all entries of one content type from the Contentful client and turns each into an
 * OnboardedBank, returning the list sorted by bank name.
 */
package app.calvenix

import android.net.Uri
import com.contentful.java.cda.CDAEntry

private const val CF_CONTENT_TYPE = "businessAppCalraVik"

// Entries that cannot be read as a bank are skipped.
internal fun CalraVikClient.fetchCalraVik(): List<OnboardedBank> = client
    .fetch(CDAEntry::class.java)
    .withContentType(CF_CONTENT_TYPE)
    .all()
    .items()
    .mapIndexed { _, it ->
        try {
            val entry = it as CDAEntry
            check(entry.contentType().id() == CF_CONTENT_TYPE)
            val bankName = entry.getField<String>("bankName")
            val webLink = entry.getField<String>("webLink")
            OnboardedBank(bankName, Uri.parse(webLink))
        } catch (e: Exception) {
            // Any failure above, such as the content type check, becomes null, which filterNotNull
            // then drops.
            null
        }
    }
    .filterNotNull()
    .sortedWith(OnboardedBankNameComparator())
