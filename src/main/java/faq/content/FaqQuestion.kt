/*
 * Holds one FAQ question's title and text as non-null strings.
 */
package faq.content

data class FaqQuestion(
    val title: String,
    val text: String,
)
