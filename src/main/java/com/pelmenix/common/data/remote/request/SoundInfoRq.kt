package com.pelmenix.common.data.remote.request

import com.squareup.moshi.Json

/** The device's sound: media volume in percent and whether it is muted. */
data class SoundInfoRq(
    @Json(name = "volume") val volume: Int,
    @Json(name = "muted") val muted: Boolean
)
