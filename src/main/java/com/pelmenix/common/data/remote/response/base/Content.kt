/*
 * Moshi-mapped wrapper for a paged response: a payload plus page number, total elements and total
 * pages, all nullable.
 */
package com.pelmenix.common.data.remote.response.base

import com.squareup.moshi.Json

data class Content<T : Any>(
    @Json(name = "content") val content: T? = null,
    @Json(name = "page") val page: Int? = null,
    @Json(name = "totalElements") val totalElements: Int? = null,
    @Json(name = "totalPages") val totalPages: Int? = null
)
