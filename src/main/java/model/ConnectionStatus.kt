/*
 * Whether a connection is available, as one of two states.
 */
package model

enum class ConnectionStatus {
    AVAILABLE,
    UNAVAILABLE
}
