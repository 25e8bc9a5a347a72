package model

/** Content sync schedule of a device group. */
enum class SyncType {
    NONE,
    DAILY;

    companion object {
        /** A null or unknown value gives NONE. */
        fun fromValue(value: String?): SyncType = entries.firstOrNull { it.name == value } ?: NONE
    }
}
