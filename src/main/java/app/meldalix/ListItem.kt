/*
 * Sealed root of the seller list's row models, compared through Diffable.
 */
package app.meldalix

import adapters.Diffable

sealed class ListItem : Diffable<ListItem>
