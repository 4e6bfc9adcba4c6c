/*
 * Abstract base for Moshi adapter factories that adds no behavior of its own.
 */
package dordavex.ui

import com.squareup.moshi.JsonAdapter

abstract class AdapterFactoryBase : JsonAdapter.Factory {
    companion object
}
