package se.valreria.business.refunds.create.service

import com.squareup.moshi.JsonAdapter

/**
 * Abstract base that implements JsonAdapter.Factory and has no members of its own.
 */
abstract class RefundCreateService : JsonAdapter.Factory {
    /**
     * The empty companion object lets companion extension functions be declared on this type.
     */
    companion object
}
