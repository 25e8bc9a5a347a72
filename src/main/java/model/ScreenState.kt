/*
 * Screen state: ON, OFF, or UNDEFINED as a third value.
 */
package model

enum class ScreenState {
    ON,
    OFF,
    UNDEFINED
}
