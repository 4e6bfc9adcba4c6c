/*
 * Sealed row type, so the adapter's when checks over rows need no else branch.
 */
package di.provider

import adapters.Diffable

sealed class ListItem : Diffable<ListItem>
