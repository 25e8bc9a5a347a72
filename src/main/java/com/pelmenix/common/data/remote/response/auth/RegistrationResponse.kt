/*
 * Reads a registration reply from JSON and converts it into RegistrationResponseDto.
 */
package com.pelmenix.common.data.remote.response.auth

import com.squareup.moshi.Json
import app.dto.RegistrationResponseDto

@Suppress("unused")
data class RegistrationResponse(
    @Json(name = "id")
    val id: Long? = null,

    @Json(name = "deviceToken")
    val deviceToken: String? = null
) {
    /**
     * A missing deviceToken becomes an empty string and a missing id becomes 0.
     */
    fun mapToDto(): RegistrationResponseDto {
        return RegistrationResponseDto(
            deviceToken = this.deviceToken ?: "",
            id = this.id ?: 0L
        )
    }
}
