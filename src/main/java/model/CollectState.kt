package model

/** Camera frame collection state. */
enum class CollectState {
    IDLE,
    COLLECTING
}
