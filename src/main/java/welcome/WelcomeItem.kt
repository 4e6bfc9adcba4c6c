package welcome

import adapters.Diffable

/**
 * Sealed root of the list items, so the adapter's type checks are exhaustive.
 */
sealed class WelcomeItem : Diffable<WelcomeItem>
