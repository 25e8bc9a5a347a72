package com.pelmenix.common.data.remote.request

import com.squareup.moshi.Json

/** One proof-of-play record sent to the backend (the rows of advertising_entity). */
data class AdvertisingRq(
    @Json(name = "contentId") val contentId: Long,
    @Json(name = "playedAt") val playedAt: Long,
    @Json(name = "duration") val duration: Long
)
