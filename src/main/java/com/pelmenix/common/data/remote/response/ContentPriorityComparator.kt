/*
 * Orders content DTOs ascending by their order value, for sorting payload lists.
 */
package com.pelmenix.common.data.remote.response

import app.dto.ContentDto

class ContentPriorityComparator : Comparator<ContentDto> {
    override fun compare(firstDto: ContentDto, secondDto: ContentDto): Int {
        return compareValues(firstDto.order, secondDto.order)
    }
}
