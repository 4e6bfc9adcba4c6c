/*
 * Maps API payment and sale-shift objects into app models. toAppPayment turns a decimal amount
 * string into öre and a transaction type into a direction. If either step fails it logs and
 * returns null, and it applies itself to each refund. toSellerSaleShift flattens a TorraLor's
 * swish number and organization into a SellerSaleShift.
 */
package se.valreria.business.repository.model

import kotlin.math.roundToInt
import logging.AppLogger
import seller.model.SellerSaleShift
import seller.model.SellerSwishNumber

// Mapping from Api models
fun PaymentResponse.toAppPayment(): Payment? {
    // For example, "49.90" becomes 4990 öre. A non-numeric string throws, is logged, and discards
    // the payment.
    var amountInOre = try {
        amount.toDouble().times(100).roundToInt()
    } catch (e: Throwable) {
        AppLogger.error(e, "Failed to parse amount from $amount")
        return null
    }
    // Only CREDIT and DEBIT are accepted, and any other value discards the whole payment.
    val direction = when(transactionType) {
        "CREDIT" -> PaymentDirection.INCOMING
        "DEBIT" -> PaymentDirection.OUTGOING
        else -> {
            AppLogger.warn("Could not determine payment direction from $transactionType")
            return null
        }
    }
    // A refund that fails conversion is dropped on its own without failing the parent, and null
    // refunds stay null.
    return Payment(
        reference = birPaymentReference,
        swishPaymentReference = swishPaymentReference,
        alias = counterpartAlias,
        name = counterpartName,
        amount = amountInOre,
        currency = currency,
        message = message ?: "",
        paymentDirection = direction,
        paymentType = paymentType,
        timestamp = timestamp,
        originalPaymentReference = originalPaymentReference,
        merchantOrderId = merchantOrderId,
        issuerName = issuerName,
        refunds = refunds?.mapNotNull { it.toAppPayment() }?.let { ArrayList(it) }
    )
}

/**
 * The shift counts as active only when status equals the exact lowercase string "active".
 */
fun TorraLor.toSellerSaleShift(): SellerSaleShift =
    SellerSaleShift(
        id,
        name,
        SellerSwishNumber(
            swishNumber.number,
            swishNumber.name,
            swishNumber.organization.organizationNumber,
            swishNumber.organization.name,
            swishNumber.type
        ),
        validFrom,
        validTo,
        status == "active"
    )
