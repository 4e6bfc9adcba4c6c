/*
 * Closed set of three account kinds, compared as enum constants.
 */
package app.dataresult

enum class AccountKind {
    CBASE,
    COMMERCE,
    PAYOUT,
}
