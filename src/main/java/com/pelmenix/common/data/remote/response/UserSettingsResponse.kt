/*
 * Reads a user-settings JSON record with Moshi and converts it into UserSettingsDto, replacing
 * each null with an empty value.
 */
package com.pelmenix.common.data.remote.response

import com.squareup.moshi.Json
import app.dto.PropertiesDto
import app.dto.UserSettingsDto

data class UserSettingsResponse(
    @Json(name = "id") val id: Long?,

    @Json(name = "type") val type: String?,

    @Json(name = "state") val state: String?,

    @Json(name = "additionalProperties") val additionalProperties: List<PropertiesResponse>?
) {
    /**
     * A null id becomes 0, a null type or state becomes an empty string, and a null property list
     * becomes an empty list, so the DTO carries no nulls.
     */
    fun mapToDto(): UserSettingsDto {
        return UserSettingsDto(
            id = id ?: 0L,
            type = type ?: "",
            state = state ?: "",
            additionalProperties = additionalProperties?.map {
                it?.mapToDto() ?: PropertiesDto(
                    "", "", ""
                )
            } ?: listOf()
        )
    }
}
