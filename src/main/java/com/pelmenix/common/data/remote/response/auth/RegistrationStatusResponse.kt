/*
 * Converts the registration status reply into RegistrationStatusDto, matching the status text to a
 * RegistrationStatus entry.
 */
package com.pelmenix.common.data.remote.response.auth

import com.squareup.moshi.Json
import model.RegistrationStatus
import app.dto.RegistrationStatusDto

data class RegistrationStatusResponse(
    @Json(name = "status")
    val status: String? = null,

    @Json(name = "refreshToken")
    val refreshToken: String? = null
) {
    /**
     * A null status is compared as an empty string; the first entry whose value equals it exactly
     * is chosen, and a missing refreshToken becomes an empty string.
     */
    fun mapToDto(): RegistrationStatusDto {
        return RegistrationStatusDto(
            // Unknown status values fall back to UNDEFINED
            status = (RegistrationStatus.values().firstOrNull { it.value == status ?: "" })
                ?: RegistrationStatus.UNDEFINED,
            refreshToken = this.refreshToken ?: ""
        )
    }
}
