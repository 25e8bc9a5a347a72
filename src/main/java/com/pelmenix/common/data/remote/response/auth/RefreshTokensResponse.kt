/*
 * Holds an access and refresh token pair; either stays null when absent.
 */
package com.pelmenix.common.data.remote.response.auth

import com.squareup.moshi.Json

data class RefreshTokensResponse(
    @Json(name = "accessToken") val accessToken: String? = null,
    @Json(name = "refreshToken") val refreshToken: String? = null
)
