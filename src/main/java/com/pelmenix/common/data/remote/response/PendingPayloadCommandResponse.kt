package com.pelmenix.common.data.remote.response

import app.dto.PendingPayloadCommandDto
import com.squareup.moshi.Json

data class PendingPayloadCommandResponse(
    @Json(name = "hasPendingPayloadCommand") val hasPendingPayloadCommand: Boolean? = null
) {
    fun mapToDto() = PendingPayloadCommandDto(hasPendingPayloadCommand ?: false)
}
