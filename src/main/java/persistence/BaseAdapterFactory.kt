/*
 * Abstract base for Moshi adapter factories, with an empty companion object.
 */
package persistence

import com.squareup.moshi.JsonAdapter

abstract class BaseAdapterFactory : JsonAdapter.Factory {
    companion object
}
