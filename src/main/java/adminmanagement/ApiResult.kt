/*
 * Abstract Moshi JsonAdapter factory base with an empty companion object.
 */
package adminmanagement

import com.squareup.moshi.JsonAdapter

abstract class ApiResult : JsonAdapter.Factory {
    companion object
}
