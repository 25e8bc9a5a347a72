package com.pelmenix.common.data.remote.response

import app.dto.PropertiesDto
import com.squareup.moshi.Json

/** One additional property of a user setting. */
data class PropertiesResponse(
    @Json(name = "key") val key: String? = null,
    @Json(name = "value") val value: String? = null,
    @Json(name = "file") val file: String? = null
) {
    fun mapToDto() = PropertiesDto(key.orEmpty(), value.orEmpty(), file.orEmpty())
}
