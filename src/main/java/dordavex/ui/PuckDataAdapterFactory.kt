/*
 * Supplies ModelJsonAdapters(3) for unannotated types whose raw type is PuckData, parameterized
 * forms included, and returns null otherwise so Moshi tries its next factory.
 * DordaVexSettingsFragment adds it to its own Moshi.
 */
package dordavex.ui

import adminmanagement.ModelJsonAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import se.valreria.business.dordavex.settings.DordaVexSettingsViewModel

object PuckDataAdapterFactory : AdapterFactoryBase() {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) {
            return null // qualified types are left to other factories
        }
        return if (Types.getRawType(type) == DordaVexSettingsViewModel.PuckData::class.java) {
            ModelJsonAdapters(3)
        } else {
            null
        }
    }
}
