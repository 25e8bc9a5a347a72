/*
 * Holds the JSON reply to a screenshot upload as read by Moshi; each field defaults to null, so a
 * key absent from the reply leaves that property null.
 */
package com.pelmenix.common.data.remote.response

import com.squareup.moshi.Json

data class SendScreenshotResponse(

    @Json(name = "id")
    val id: Long? = null,

    @Json(name = "size")
    val size: Long? = null,

    @Json(name = "filePath")
    val filePath: String? = null,

    @Json(name = "fileName")
    val fileName: String? = null,

    @Json(name = "contentType")
    val contentType: String? = null,

    @Json(name = "createdDate")
    val createdDate: String? = null,

    @Json(name = "fullPath")
    val fullPath: String? = null
)
