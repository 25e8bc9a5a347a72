package com.pelmenix.common.data.remote.response

import app.dto.ContentDto
import com.squareup.moshi.Json
import model.ContentType

/** One content item of a playlist. */
data class ContentResponse(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "contentType") val contentType: String? = null,
    @Json(name = "fullPath") val fullPath: String? = null,
    @Json(name = "webLink") val webLink: String? = null,
    @Json(name = "order") val order: Int? = null,
    @Json(name = "contentDisplayPerHour") val contentDisplayPerHour: Int? = null
) {
    fun mapToDto() = ContentDto(
        id ?: 0L, duration ?: 0, name.orEmpty(), enumByName(contentType, ContentType.UNKNOWN),
        fullPath.orEmpty(), webLink.orEmpty(), null, order ?: 0, null, contentDisplayPerHour ?: 0
    )
}
