package model

/** Approval state of a registered device; [value] is the name the server sends. */
enum class RegistrationStatus {
    UNDEFINED,
    PENDING,
    APPROVED;

    val value: String get() = name
}
