/*
 * A sealed base type, so when-expressions over its fixed set of subclasses can be exhaustive.
 */
package se.valreria.business.repository.model

sealed class Transaction
