/*
 * Sound state with NONE as its only constant.
 */
package model

enum class SoundStateType {
    NONE
}
