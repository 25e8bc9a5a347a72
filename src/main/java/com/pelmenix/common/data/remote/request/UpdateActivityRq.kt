package com.pelmenix.common.data.remote.request

import com.squareup.moshi.Json

/** The device's current activity, replacing the one the backend holds. */
data class UpdateActivityRq(
    @Json(name = "activity") val activity: String
)
