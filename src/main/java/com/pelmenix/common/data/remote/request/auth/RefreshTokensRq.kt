package com.pelmenix.common.data.remote.request.auth

import com.squareup.moshi.Json

data class RefreshTokensRq(
    @Json(name = "refreshToken") val refreshToken: String
)
