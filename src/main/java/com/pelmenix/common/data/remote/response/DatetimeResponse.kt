package com.pelmenix.common.data.remote.response

import app.dto.DatetimeDto
import com.squareup.moshi.Json

/** The backend's clock; receivedAt and sentAt frame its handling of the request. */
data class DatetimeResponse(
    @Json(name = "epoch") val epoch: Long? = null,
    @Json(name = "tz") val tz: String? = null,
    @Json(name = "server") val server: String? = null,
    @Json(name = "utc") val utc: String? = null,
    @Json(name = "receivedAt") val receivedAt: Long? = null,
    @Json(name = "sentAt") val sentAt: Long? = null
) {
    fun mapToDto() = DatetimeDto(
        epoch ?: 0L, tz.orEmpty(), server.orEmpty(), utc.orEmpty(), receivedAt ?: 0L, sentAt ?: 0L
    )
}
