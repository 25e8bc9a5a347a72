/*
 * Pairs a RegistrationStatus value with a refresh token string.
 */
package app.dto

import model.RegistrationStatus

data class RegistrationStatusDto(
    val status: RegistrationStatus,
    val refreshToken: String
)
