/*
 * Checks JsonConverterFactory through Retrofit's Converter API using the model adapters. Reading
 * accepts a leading byte-order mark. Writing produces compact JSON with a UTF-8 content type. A
 * second JSON value after the first makes reading fail.
 */
package moshi

import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import repository.ModelJsonAdapterFactory
import retrofit2.Converter
import retrofit2.Retrofit
import se.valreria.business.repository.model.Tag

class JsonConverterFactoryTest {
    private val factory = JsonConverterFactory(Moshi.Builder().add(ModelJsonAdapterFactory).build(), false, false, false)
    /**
     * Retrofit is needed only as a converter-lookup parameter. No request is made, so the base URL
     * is never contacted.
     */
    private val retrofit = Retrofit.Builder().baseUrl("https://example.invalid/").addConverterFactory(factory).build()
    private val json = "application/json".toMediaType()

    /**
     * The factory returns a wildcard converter, so it is cast to the concrete Tag types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun responseConverter() =
        factory.responseBodyConverter(Tag::class.java, emptyArray(), retrofit) as Converter<ResponseBody, Tag>

    @Test
    fun readsAndWritesBodies() {
        // The body starts with U+FEFF, a byte-order mark, which must not break parsing.
        val body = "\uFEFF{\"id\":\"t1\",\"name\":\"Coffee\",\"color\":\"red\"}".toResponseBody(json)
        val tag = responseConverter().convert(body)
        assertEquals(Tag("t1", "Coffee", "red"), tag)

        @Suppress("UNCHECKED_CAST")
        val request = (factory.requestBodyConverter(Tag::class.java, emptyArray(), emptyArray(), retrofit)
            as Converter<Tag, RequestBody>).convert(tag!!)!!
        val buffer = Buffer().also { request.writeTo(it) }
        // The written body has no BOM and keeps the field order id, name, color.
        assertEquals("{\"id\":\"t1\",\"name\":\"Coffee\",\"color\":\"red\"}", buffer.readUtf8())
        assertEquals("application/json; charset=UTF-8", request.contentType().toString())
    }

    @Test(expected = JsonEncodingException::class)
    fun trailingContentIsRejected() {
        // A complete object followed by a second value `{}` must raise JsonEncodingException
        // rather than return the first object.
        responseConverter().convert("{\"id\":\"t1\",\"name\":\"n\",\"color\":\"c\"} {}".toResponseBody(json))
    }
}
