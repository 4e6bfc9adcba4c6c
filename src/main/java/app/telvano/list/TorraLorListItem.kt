/*
 * Sealed base for list rows, so all row types can be diffed.
 */
package app.telvano.list

import adapters.Diffable

sealed class TorraLorListItem : Diffable<TorraLorListItem>
