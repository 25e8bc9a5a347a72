package model

/** Screen rotation of the device, in quarter turns. */
enum class DeviceRotationType {
    ZERO,
    NINETY,
    ONE_EIGHTY,
    TWO_SEVENTY
}
