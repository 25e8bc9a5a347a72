package com.pelmenix.common.data.remote.response.base

import com.squareup.moshi.Json as JsonName

/**
 * All fields are nullable with null defaults, so a payload missing any key still parses.
 */
data class Content<T : Any>(
    @JsonName(name = "content") val content: T? = null,
    @JsonName(name = "page") val page: Int? = null,
    @JsonName(name = "totalElements") val totalElements: Int? = null,
    @JsonName(name = "totalPages") val totalPages: Int? = null
)
