/*
 * Lists three connectivity states, keeping flight mode apart from plain offline.
 */
package repository

enum class ConnectivityState {
    OK, OFFLINE, FLIGHT_MODE
}
