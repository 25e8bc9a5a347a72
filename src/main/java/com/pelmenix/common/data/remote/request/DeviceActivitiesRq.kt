package com.pelmenix.common.data.remote.request

import com.squareup.moshi.Json

/** The device's activities (what it did, e.g. a screen or playback state it went through), reported in one list. */
data class DeviceActivitiesRq(
    @Json(name = "activities") val activities: List<String>
)
