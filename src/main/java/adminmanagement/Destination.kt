/*
 * Closed set of two singleton destinations, Finished and Redirect, for exhaustive when checks.
 */
package adminmanagement

internal sealed class Destination {
    object Finished : Destination()
    object Redirect : Destination()
}
