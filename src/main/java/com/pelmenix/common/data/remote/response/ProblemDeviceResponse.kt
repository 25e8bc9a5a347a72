package com.pelmenix.common.data.remote.response

import app.dto.ProblemDeviceDto
import com.squareup.moshi.Json
import model.ProblemType

/** A device of the group that reports a problem; an unknown problem type maps to null. */
data class ProblemDeviceResponse(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "problemDeviceName") val problemDeviceName: String? = null,
    @Json(name = "problemType") val problemType: String? = null
) {
    fun mapToDto() = ProblemDeviceDto(id ?: 0, problemDeviceName.orEmpty(), ProblemType.fromName(problemType))
}
