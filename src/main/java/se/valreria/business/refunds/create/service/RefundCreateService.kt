package se.valreria.business.refunds.create.service

import yc.k_2

/**
 * Abstract base that implements k_2.e_2 and has no members of its own.
 */
abstract class RefundCreateService : k_2.e_2 {
    /**
     * The empty companion object lets companion extension functions be declared on this type.
     */
    companion object
}
