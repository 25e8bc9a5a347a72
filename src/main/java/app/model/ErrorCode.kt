package app.model

/** The backend's error codes (the "error" field of an error answer) that the app acts on. */
enum class ErrorCode(@JvmField val code: String) {
    UNDEFINED("UNDEFINED"),
    DEVICE_NOT_FOUND("DEVICE_NOT_FOUND");

    companion object {
        @JvmField
        val codes: Iterable<ErrorCode> = entries
    }
}
