/*
 * Moshi factory that builds an adapter only for SessionSettings requested without qualifier
 * annotations. It returns null otherwise, so Moshi moves on to its other factories.
 */
package persistence

import adminmanagement.ModelJsonAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import sessionstore.SessionSettings

object NoAnnotationAdapterFactory : BaseAdapterFactory() {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val hasNoAnnotations = annotations.isEmpty()

        // Any qualifier annotation makes this factory decline.
        return if (!hasNoAnnotations) {
            null
        } else if (Types.getRawType(type) == SessionSettings::class.java) {
            ModelJsonAdapters(4)
        } else {
            null
        }
    }
}
