/*
 * Checks AddMultipleAdminsRequestJsonAdapter built on a plain Moshi: a userReferences array reads
 * into the request and writes back unchanged, and a missing field fails with a JsonDataException
 * that names it.
 */
package adminmanagement

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

// BotshinJsonAdapterFactory waits on another folder, so the adapter is built directly.
class AddMultipleAdminsRequestJsonAdapterTest {
    private val adapter = AddMultipleAdminsRequestJsonAdapter(Moshi.Builder().build())

    @Test
    fun roundTrip() {
        val json = """{"userReferences":["u1","u2"]}"""
        val request = adapter.fromJson(json)
        assertEquals(AddMultipleAdminsRequest(listOf("u1", "u2")), request)
        // The output must match the input string exactly, with no added whitespace or fields.
        assertEquals(json, adapter.toJson(request))
    }

    @Test
    fun missingUserReferencesIsNamed() {
        try {
            adapter.fromJson("{}")
            fail("expected JsonDataException")
        } catch (e: JsonDataException) {
            // The message doubles as the assertion text, so a failure shows what was thrown.
            assertTrue(e.message!!, e.message!!.contains("userReferences"))
        }
    }
}
