/*
 * Gives Gson one adapter for a whole class hierarchy. For any requested type assignable to
 * hierarchyType, create wraps the shared delegate in an adapter. That adapter reads through the
 * delegate and checks the class of the result, and it writes straight through the delegate.
 */
package app.json.adapter;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class HierarchyTypeAdapterFactory implements TypeAdapterFactory {
    public final Class<?> hierarchyType;
    public final TypeAdapter delegate;

    public HierarchyTypeAdapterFactory(Class<?> hierarchyType, TypeAdapter delegate) {
        this.hierarchyType = hierarchyType;
        this.delegate = delegate;
    }

    @Override
    public <T2> TypeAdapter<T2> create(final Gson gson, TypeToken<T2> type) {
        final Class<? super T2> clazz = type.getRawType();
        // Returning null tells Gson that this factory does not handle the type, so Gson asks the
        // next registered factory.
        if (!hierarchyType.isAssignableFrom(clazz)) {
            return null;
        }

        @SuppressWarnings("unchecked")
        TypeAdapter<T2> resultTypeAdapter = (TypeAdapter<T2>) new TypeAdapter<Object>() {
            @Override
            public Object read(JsonReader in) throws IOException {
                Object result = delegate.read(in);
                // A JSON null passes unchecked. A value of a sibling subtype fails here instead of
                // being returned as the wrong type, for example a Cat object read when Dog was
                // requested.
                if (result != null && !clazz.isInstance(result)) {
                    throw new JsonSyntaxException("Expected a " + clazz.getName() + " but was " + result.getClass().getName());
                }
                return result;
            }

            @Override
            public void write(JsonWriter out, Object value) throws IOException {
                delegate.write(out, value);
            }
        };
        return resultTypeAdapter;
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + hierarchyType.getName() + ",adapter=" + delegate + "]";
    }
}
