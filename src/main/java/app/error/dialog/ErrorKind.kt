/*
 * Lists three message kinds, whose declaration order gives them ordinals 0, 1 and 2.
 */
package app.error.dialog

enum class ErrorKind {
    INFO,
    ERROR,
    NETWORK_ERROR,
}
