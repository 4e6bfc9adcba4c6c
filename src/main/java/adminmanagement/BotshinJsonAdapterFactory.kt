/*
 * Maps each model class to its JSON adapter by raw type and builds a new adapter on every create
 * call.
 */
package adminmanagement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

object BotshinJsonAdapterFactory : ApiResult() {
  override fun create(
    type: Type,
    annotations: Set<out Annotation>,
    moshi: Moshi
  ): JsonAdapter<*>? {
    // Any request that carries annotations, such as a qualified type, gets null, so this factory
    // supplies adapters only for unannotated types.
    if (annotations.isNotEmpty()) {
      return null
    }
    // Generic types resolve by their raw class, and types not listed here return null.
    return when (Types.getRawType(type)) {
      AddMultipleAdminsRequest::class.java -> AddMultipleAdminsRequestJsonAdapter(moshi)
      AdminResponse::class.java -> AdminResponseJsonAdapter(moshi)
      ApiErrorBody::class.java -> ModelJsonAdapters(0)
      InviteNewAdminRequest::class.java -> AdminRequestJsonAdapter(moshi, 0)
      OperationStatus::class.java -> ModelJsonAdapters(1)
      PerformOperationResponse::class.java -> BotshinResponseJsonAdapter(0)
      SwishNumberData::class.java -> ModelJsonAdapters(2)
      UpdateAdminRequest::class.java -> AdminRequestJsonAdapter(moshi, 1)
      else -> null
    }
  }
}
