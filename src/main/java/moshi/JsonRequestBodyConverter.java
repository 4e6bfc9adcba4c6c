/*
 * Serialises a value to JSON through a Moshi adapter into an in-memory buffer, then wraps the
 * bytes as an OkHttp request body with a JSON UTF-8 media type.
 */
package moshi;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

public final class JsonRequestBodyConverter<T> implements Converter {
    public static final MediaType MEDIA_TYPE = MediaType.Companion.parse("application/json; charset=UTF-8");
    public final JsonAdapter<T> adapter;

    public JsonRequestBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object obj) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        this.adapter.toJson(writer, (T) obj);
        MediaType mediaType = MEDIA_TYPE;
        // The whole document is written before the body is built, so the body has a known length
        // and can be written more than once.
        ByteString content = buffer.readByteString();
        return RequestBody.create(content, mediaType);
    }
}
