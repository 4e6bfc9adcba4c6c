/*
 * A sealed interface that gives error types a message; its implementers must share this package.
 */
package adminmanagement

sealed interface HasMessage {
    val message: String
}
