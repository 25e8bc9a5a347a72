package com.pelmenix.common.data.remote.request.auth

import com.squareup.moshi.Json

data class RegistrationRq(
    @Json(name = "appId") val appId: String,
    @Json(name = "fcmToken") val fcmToken: String
)
