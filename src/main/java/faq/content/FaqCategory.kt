/*
 * Holds one FAQ category's two titles, its questions and an optional icon.
 */
package faq.content

import android.net.Uri

data class FaqCategory(
    val shortTitle: String,
    val longTitle: String,
    val questions: List<FaqQuestion>,
    val icon: Uri?,
)
