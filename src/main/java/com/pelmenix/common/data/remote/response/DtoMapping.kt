package com.pelmenix.common.data.remote.response

import app.dto.BackgroundPayloadDto
import app.dto.ContentDto
import app.dto.PropertiesDto
import model.PlayerType
import model.SyncType

// The mapToDto functions name the DTO fields in their own words; the Java DTOs take them by
// position. These take the named form and pass the values on in the DTOs' order.

fun DeviceGroupDto(
    id: Long,
    name: String,
    presentationTime: Long,
    presentationState: String,
    playerType: PlayerType,
    adsPlayList: List<ContentDto>,
    freePlanPlayList: List<ContentDto>,
    payloads: List<ContentDto>,
    interLeavingFrequency: Long,
    syncType: SyncType,
    startSync: Long,
    background: BackgroundPayloadDto,
    freePlanItemsPerHour: Int,
    timeFreePlanOccupyPerHour: Int,
    imaLink: String,
    refreshUi: Boolean
) = app.dto.DeviceGroupDto(
    id, name, presentationTime, presentationState, playerType, adsPlayList, freePlanPlayList, payloads,
    interLeavingFrequency, syncType, startSync, background, freePlanItemsPerHour, timeFreePlanOccupyPerHour,
    imaLink, refreshUi
)

fun UserSettingsDto(id: Long, type: String, state: String, additionalProperties: List<PropertiesDto>) =
    app.dto.UserSettingsDto(id, type, state, additionalProperties)

/** The constant of [T] named [name]; [fallback] when the name is null or unknown. */
inline fun <reified T : Enum<T>> enumByName(name: String?, fallback: T): T =
    enumValues<T>().firstOrNull { it.name == name } ?: fallback
