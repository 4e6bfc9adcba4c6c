/*
 * Drives FaqCategoryFragment against a BackendStandIn seeded with content JSON, then reads its
 * RecyclerView. The seed holds two categories. The fragment is given the "payments" slug, so only
 * c1's questions q1 and q2 may be listed, and q3 under "tags" must not be. Tapping the first row
 * inserts an answer row directly under it, which moves the second question from position 1 to 2.
 * The answer is checked as plain text and for the bold span that the markdown `**` produced.
 */
package faq

import android.os.Looper
import android.text.Spanned
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import io.noties.markwon.core.spans.StrongEmphasisSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.valreria.business.BusinessApp
import se.valreria.business.R
import standin.BackendStandIn
import standin.StandInSession
import standin.StandInSession.waitFor

/**
 * A FAQ category from the content service (the backend stand-in): its questions are listed, and a
 * tapped question opens its answer rendered from markdown.
 */
@RunWith(RobolectricTestRunner::class)
class FaqCategoryTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun theCategoryListsItsQuestionsAndATapShowsTheAnswer() {
        // The app is pointed at this backend and the content is seeded before the fragment is
        // created and added.
        StandInSession.pointAppAt(app, backend)
        // Both categories share asset a1 as their icon. Category c2 and its question q3 exist only
        // to show that the list is filtered by slug. q1's text carries the `**Refund**` markdown
        // that the span assertions look for.
        StandInSession.seed(backend, "content", """{"locales": [{"code": "en", "default": true}, {"code": "sv"}],
            "contentTypes": [
                {"id": "faqQuestion", "fields": [{"id": "title", "type": "Symbol"}, {"id": "text", "type": "Text"}]},
                {"id": "faqCategory", "fields": [{"id": "slug", "type": "Symbol"}, {"id": "shortTitle", "type": "Symbol"},
                    {"id": "longTitle", "type": "Symbol"}, {"id": "icon", "type": "Link", "linkType": "Asset"},
                    {"id": "questions", "type": "Array", "items": {"type": "Link", "linkType": "Entry"}}]}],
            "assets": [{"id": "a1", "fields": {"title": "Payments",
                "file": {"url": "//images.example/payments.png", "contentType": "image/png", "fileName": "payments.png"}}}],
            "entries": [
                {"id": "q1", "contentType": "faqQuestion", "fields": {"title": "How do I refund a payment?", "text": "Open the payment and choose **Refund**."}},
                {"id": "q2", "contentType": "faqQuestion", "fields": {"title": "When is the money paid out?", "text": "On the next bank day."}},
                {"id": "q3", "contentType": "faqQuestion", "fields": {"title": "What is a tag?", "text": "A label."}},
                {"id": "c1", "contentType": "faqCategory", "fields": {"slug": "payments", "shortTitle": "Payments",
                    "longTitle": "Questions about payments", "icon": {"sys": {"type": "Link", "linkType": "Asset", "id": "a1"}},
                    "questions": [{"sys": {"type": "Link", "linkType": "Entry", "id": "q1"}}, {"sys": {"type": "Link", "linkType": "Entry", "id": "q2"}}]}},
                {"id": "c2", "contentType": "faqCategory", "fields": {"slug": "tags", "shortTitle": "Tags",
                    "longTitle": "Questions about tags", "icon": {"sys": {"type": "Link", "linkType": "Asset", "id": "a1"}},
                    "questions": [{"sys": {"type": "Link", "linkType": "Entry", "id": "q3"}}]}}]}""")

        val fragment = FaqCategoryFragment().apply {
            // The slug "payments" matches c1. R.string.COMPANY_FAQ is passed as the second
            // CategoryArguments value.
            arguments = bundleOf("category.arguments" to FaqCategoryFragment.CategoryArguments("payments", R.string.COMPANY_FAQ))
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before commitNow, so the fragment's views are inflated with it.
        activity.setTheme(R.style.Theme_Swish_Business)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list fills only after the content arrives, so the test waits for both questions.
        waitFor { list.adapter!!.itemCount == 2 }
        // Robolectric runs no real layout pass. Measuring and laying out into a 1000×2000 frame
        // binds the rows, so findViewHolderForAdapterPosition returns holders instead of null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("How do I refund a payment?", list.questionAt(0))
        assertEquals("When is the money paid out?", list.questionAt(1))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idling the main looper runs the work the click posted, such as the adapter update.
        shadowOf(Looper.getMainLooper()).idle()
        // The 3 items are the 2 questions plus the one answer row opened under the tapped
        // question.
        assertEquals(3, list.adapter!!.itemCount)
        // The layout is repeated so the new answer row is bound before it is looked up.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val answer = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.answer)!!.text
        // The rendered text has lost the `**` markers.
        assertEquals("Open the payment and choose Refund.", answer.toString())
        // single() fails unless exactly one StrongEmphasisSpan exists.
        val bold = (answer as Spanned).getSpans(0, answer.length, StrongEmphasisSpan::class.java).single()
        assertEquals("Refund", answer.substring(answer.getSpanStart(bold), answer.getSpanEnd(bold)))
        // The untapped question now sits below the answer row, at index 2.
        assertEquals("When is the money paid out?", list.questionAt(2))
    }

    /**
     * Reads the question TextView of a bound row. It throws if that position has no view holder,
     * so the list must be laid out first.
     */
    private fun RecyclerView.questionAt(position: Int): String =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.question)!!.text.toString()
}
