/*
 * A single callback, onRefresh, which implementers run when asked to refresh.
 */
package app.zalmenex.util

internal interface Refreshable {

    fun onRefresh()

}
