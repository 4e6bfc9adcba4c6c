/*
 * Direction of a payment; OUTGOING makes Payment.signedAmount negative.
 */
package se.valreria.business.repository.model

enum class PaymentDirection {
    INCOMING, OUTGOING
}
