package moshi;

import bytes.Buffer;
import bytes.ByteString;

import http.ByteStringRequestBody;
import http.MediaType;

import converter.Converter;

import json.BufferedSinkJsonWriter;
import json.JsonAdapter;

/**
 * Serializes a value to JSON in an in-memory buffer, then wraps the whole buffer as a request body
 * tagged as UTF-8 JSON.
 */
public final class JsonRequestBodyConverter<T> implements Converter {
    public static final MediaType MEDIA_TYPE = MediaType.Companion.parse("application/json; charset=UTF-8");
    public final JsonAdapter<T> adapter;

    public JsonRequestBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object obj) {
        Buffer buffer = new Buffer();
        BufferedSinkJsonWriter writer = new BufferedSinkJsonWriter(buffer);
        this.adapter.toJson(writer, (T) obj);
        MediaType mediaType = MEDIA_TYPE;
        ByteString content = buffer.readByteString();
        return new ByteStringRequestBody(content, mediaType);
    }
}
