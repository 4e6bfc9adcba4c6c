/*
 * Reads a response body as exactly one JSON document through a Moshi adapter, skipping a leading
 * UTF-8 byte order mark. The body is closed whether parsing succeeds or throws.
 */
package moshi;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;

import okio.BufferedSource;
import okio.ByteString;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

public final class JsonResponseBodyConverter<T> implements Converter {
    public static final ByteString utf8Bom = ByteString.Companion.decodeHex("EFBBBF");
    public final JsonAdapter<T> adapter;

    public JsonResponseBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object obj) throws IOException {
        ResponseBody value = (ResponseBody) obj;
        BufferedSource source = value.source();
        try {
            // skip a leading UTF-8 byte order mark
            if (source.rangeEquals(0L, utf8Bom)) {
                source.skip(utf8Bom.size());
            }
            JsonReader reader = JsonReader.of(source);
            T fromJson = this.adapter.fromJson(reader);
            // Input such as {} {} is rejected here: the adapter reads the first value, and the
            // leftover token fails this check rather than being ignored.
            if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
                throw new JsonDataException("JSON document was not fully consumed.");
            }
            return fromJson;
        } finally {
            // Closing in finally releases the body even when the adapter or the trailing-token
            // check throws.
            value.close();
        }
    }
}
