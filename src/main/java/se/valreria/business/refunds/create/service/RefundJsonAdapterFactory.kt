/*
 * Moshi adapter factory that supplies prebuilt adapters for the refund models, matched by raw
 * type. It returns null for annotated types and any other class, so Moshi moves on to its next
 * factory.
 */
package se.valreria.business.refunds.create.service

import adminmanagement.BotshinResponseJsonAdapter
import adminmanagement.ModelJsonAdapters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

object RefundJsonAdapterFactory : RefundCreateService() {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? = if(annotations.isEmpty()) {
        when (Types.getRawType(type)) {
            CheckRefundStatusResponse::class.java -> BotshinResponseJsonAdapter(1)
            CreateRefundBody::class.java -> ModelJsonAdapters(5)
            CreateRefundResponse::class.java -> BotshinResponseJsonAdapter(2)
            else -> null
        }
    } else null
}
