/*
 * Moshi maps the device-group JSON onto this class by field name, and mapToDto turns it into a
 * DeviceGroupDto. mapToDto maps the free-plan payloads, sorts them by order and counts their
 * hourly showings and seconds. It maps and sorts the ads payloads the same way. Missing fields get
 * defaults, and the counts give the free-slot interleaving frequency.
 */
package com.pelmenix.common.data.remote.response

import app.dto.BackgroundPayloadDto
import app.dto.DeviceGroupDto
import logging.log
import model.PlayerType
import model.SyncType
import playlist.CustomizedListBuilder
import com.squareup.moshi.Json

data class DeviceGroupResponse(
    @Json(name = "id") val id: Long?,
    @Json(name = "name") val name: String?,
    @Json(name = "presentationTime") val presentationTime: Long?,
    @Json(name = "presentationState") val presentationState: String?,
    @Json(name = "playerType") val playerType: String?,
    @Json(name = "payloads") var payloads: List<ContentResponse>?,
    @Json(name = "freePlanPayloads") var freePlanPayloads: List<ContentResponse>?,
    @Json(name = "syncType") val syncType: String?,
    @Json(name = "startSync") val startSync: Long?,
    @Json(name = "background") val background: BackgroundPayloadResponse?,
    @Json(name = "imaLink") val imaLink: String?,

    val refreshUi: Boolean = false
) {
    /**
     * Nothing is cached: each call recomputes the counts and lists from the current payload
     * fields, which are var and can be replaced between calls.
     */
    fun mapToDto(): DeviceGroupDto {
        var totalHourlyDisplay = 0
        var freeSlotsInAnHour = 0
        val freeContentItems = freePlanPayloads?.map {
            // A null count adds zero, so that item adds no slots and no seconds.
            freeSlotsInAnHour += (it.contentDisplayPerHour ?: 0)
            totalHourlyDisplay += ((it.duration ?: 0) * (it.contentDisplayPerHour ?: 0))
            it.mapToDto()
        }?.sortedWith(ContentPriorityComparator()) ?: listOf()
        val customizedFreeItems = CustomizedListBuilder.buildCustomizedList(freeContentItems)
        // Seconds left in the hour per free slot, using integer division. Items of 30s×4 and 60s×2
        // give 240 seconds and 6 slots, so (3600-240)/6 = 560. With no slots the divisor is -1, so
        // empty input gives -3600.
        val totalFreeSlots =
        (3600 - totalHourlyDisplay) / (if (freeSlotsInAnHour == 0) -1 else freeSlotsInAnHour)

        var adsContentItems= payloads?.map{
            it.mapToDto()
        }?.sortedWith(ContentPriorityComparator()) ?: listOf()

        adsContentItems.toString()
        log("TTT")
        freeContentItems.toString()
        log("TTT")
        log("TTT")

        return DeviceGroupDto(
            id = id ?: 0,
            name = name ?: "",
            presentationTime = presentationTime ?: 0,
            presentationState = presentationState ?: "",
            playerType = PlayerType.allTypes.find {
                // The raw string must match exactly; a null or unknown playerType falls back to
                // SIMPLE.
                it.value == playerType
            } ?: PlayerType.SIMPLE,
            adsPlayList = adsContentItems,
            freePlanPlayList = customizedFreeItems,
            payloads = freeContentItems + adsContentItems,
            interLeavingFrequency = totalFreeSlots.toLong(),
            syncType = SyncType.fromValue(syncType),
            startSync = startSync ?: -1,
            background = background?.mapToDto() ?: BackgroundPayloadDto(),
            freePlanItemsPerHour = freeSlotsInAnHour,
            timeFreePlanOccupyPerHour = totalHourlyDisplay,
            imaLink = imaLink ?: "",
            refreshUi = refreshUi
        )
    }
}
