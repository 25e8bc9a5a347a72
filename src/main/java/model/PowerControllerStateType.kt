/*
 * Power controller state with UNDEFINED as its only constant.
 */
package model

enum class PowerControllerStateType {
    UNDEFINED
}
