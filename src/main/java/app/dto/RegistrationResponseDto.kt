/*
 * Carries a device token string together with a numeric id.
 */
package app.dto

data class RegistrationResponseDto(
    val deviceToken: String,
    val id: Long
)
