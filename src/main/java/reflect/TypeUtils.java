/*
 * Each static method passes its argument straight to the matching $Gson$Types helper, so the
 * results follow Gson's own rules.
 */
package reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * The type helpers {@link app.typetoken.TypeToken} needs, served by Gson's own.
 */
public final class TypeUtils {
    /**
     * Private, because the class holds only static helpers and is never instantiated.
     */
    private TypeUtils() {
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean typesEqual(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
