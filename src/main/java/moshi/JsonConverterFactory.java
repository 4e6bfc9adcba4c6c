package moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import http.RequestBody;
import http.ResponseBody;

import converter.Converter;
import converter.RestClient;

import json.JsonAdapterRegistry;
import json.JsonQualifier;

/**
 * Builds JSON converters from adapters that the registry looks up by type and qualifier
 * annotations.
 */
public final class JsonConverterFactory extends Converter.Factory {
    public final JsonAdapterRegistry moshi;

    public JsonConverterFactory(JsonAdapterRegistry moshi, boolean isOkHttp, boolean explicitNulls, boolean rfc3339NestedDateTimeAdapters) {
        this.moshi = moshi;
    }

    public static Set<? extends Annotation> qualifierAnnotations(Annotation[] annotations) {
        Set<Annotation> set = null;
        int length = annotations.length;
        int index = 0;
        while (index < length) {
            Annotation annotation = annotations[index];
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                Set<Annotation> hashSet = set;
                if (set == null) {
                    hashSet = new LinkedHashSet<>();
                }
                hashSet.add(annotation);
                set = hashSet;
            }
            index++;
        }
        // Callers cannot modify the returned set.
        return set != null ? Collections.unmodifiableSet(set) : Collections.emptySet();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] annotations2, RestClient client) {
        return new JsonRequestBodyConverter(this.moshi.adapter(type, qualifierAnnotations(annotations), null));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, RestClient client) {
        return new JsonResponseBodyConverter(this.moshi.adapter(type, qualifierAnnotations(annotations), null));
    }
}
