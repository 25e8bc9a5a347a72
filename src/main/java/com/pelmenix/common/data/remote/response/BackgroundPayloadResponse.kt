package com.pelmenix.common.data.remote.response

import app.dto.BackgroundPayloadDto
import com.squareup.moshi.Json

/** The background (audio) playlist of a device group. */
data class BackgroundPayloadResponse(
    @Json(name = "bgPayload") val bgPayload: List<ContentResponse>? = null,
    @Json(name = "random") val random: Boolean? = null
) {
    fun mapToDto() = BackgroundPayloadDto(bgPayload.orEmpty().map { it.mapToDto() }, random ?: false)
}
