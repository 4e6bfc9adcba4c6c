/*
 * Supplies Retrofit with converters that serialise request objects to JSON bodies and parse JSON
 * response bodies back into objects. Both directions use a Moshi adapter looked up for the
 * declared type. Each lookup passes only the annotations that are themselves marked
 * @JsonQualifier, so qualified adapters are selected and other annotations are left out of the
 * adapter lookup.
 */
package moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

public final class JsonConverterFactory extends Converter.Factory {
    public final Moshi moshi;

    public JsonConverterFactory(Moshi moshi, boolean isOkHttp, boolean explicitNulls, boolean rfc3339NestedDateTimeAdapters) {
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
        return set != null ? Collections.unmodifiableSet(set) : Collections.emptySet();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] annotations2, Retrofit client) {
        // A new adapter is requested for every converter; the null third argument to moshi.adapter
        // is its field name.
        return new JsonRequestBodyConverter(this.moshi.adapter(type, qualifierAnnotations(annotations), null));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit client) {
        return new JsonResponseBodyConverter(this.moshi.adapter(type, qualifierAnnotations(annotations), null));
    }
}
