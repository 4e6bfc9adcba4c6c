/*
 * Runs CalraVikViewModel against a BackendStandIn server. Before each test, a shared preference
 * points the app at the server and a POST to _seed/content seeds it. The test then collects the
 * banks flow to its end and checks the first and last results. The seed defines one locale, the
 * businessAppCalraVik content type with bankName and webLink fields, and two entries in reverse
 * name order, so the alphabetic result shows that sorting took place.
 */
package app.calravik

import app.calvenix.CalraVikClient
import app.dataresult.DataResult
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valreria.business.BusinessApp
import standin.BackendStandIn

/**
 * The bank list reads the banks from the content service (the backend stand-in) through the
 * app component's content client: loading first, then the banks sorted by name with their links.
 */
@RunWith(RobolectricTestRunner::class)
class BankListTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun pointTheAppAtTheStandIn() {
        // commit writes synchronously, so the override base URL is stored before the test body
        // builds its client.
        app.getSharedPreferences("swish-business-prefs", 0).edit()
            .putString("override-base-url", backend.baseUrl()).commit()
        seed("""{"locales": [{"code": "sv-SE", "default": true}],
            "contentTypes": [{"id": "businessAppCalraVik", "fields": [
                {"id": "bankName", "type": "Symbol"}, {"id": "webLink", "type": "Symbol"}]}],
            "entries": [
                {"id": "b1", "contentType": "businessAppCalraVik", "fields": {"bankName": "Nordbanken", "webLink": "https://nord.example/foretag"}},
                {"id": "b2", "contentType": "businessAppCalraVik", "fields": {"bankName": "Alfabanken", "webLink": "https://alfa.example/"}}]}""")
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun theBanksComeFromTheContentServiceSortedByName(): Unit = runBlocking {
        // toList collects until the flow completes, so this call returns only after banks finishes
        // emitting.
        val results = CalraVikViewModel(CalraVikClient(app.appComponent.contentClient)).banks.toList()

        assertEquals(DataResult.Loading, results.first())
        // The last result is cast to Success, so any other final result fails the test with a
        // ClassCastException.
        val banks = (results.last() as DataResult.Success).data
        assertEquals(listOf("Alfabanken", "Nordbanken"), banks.map { it.name })
        // After sorting, index 1 is "Nordbanken", whose link must come through unchanged.
        assertEquals("https://nord.example/foretag", banks[1].uri.toString())
    }

    private fun seed(json: String) {
        val request = Request.Builder().url(backend.baseUrl() + "_seed/content")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // use closes the response. The body is passed as the assertion message, so a failed seed
        // shows the server's reply.
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string(), it.isSuccessful) }
    }
}
