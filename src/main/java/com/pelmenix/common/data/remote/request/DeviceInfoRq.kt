package com.pelmenix.common.data.remote.request

import com.squareup.moshi.Json

/** What the device is: its app id (pref androidId), hardware, Android release and app version. */
data class DeviceInfoRq(
    @Json(name = "appId") val appId: String,
    @Json(name = "model") val model: String,
    @Json(name = "manufacturer") val manufacturer: String,
    @Json(name = "osVersion") val osVersion: String,
    @Json(name = "appVersion") val appVersion: String
)
