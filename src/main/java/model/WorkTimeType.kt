package model

/** Work-time state of the device; UNDEFINED until one is known. */
enum class WorkTimeType {
    UNDEFINED
}
