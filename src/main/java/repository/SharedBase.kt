/*
 * Declares an abstract Moshi JsonAdapter.Factory base with an empty companion.
 */
package repository

import com.squareup.moshi.JsonAdapter

abstract class SharedBase : JsonAdapter.Factory {
    companion object
}
