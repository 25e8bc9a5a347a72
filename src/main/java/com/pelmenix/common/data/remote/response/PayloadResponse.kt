package com.pelmenix.common.data.remote.response

import app.dto.DeviceGroupDto
import app.dto.PayloadDto
import com.squareup.moshi.Json
import model.DeviceRotationType
import model.PowerControllerStateType
import model.SoundStateType

/** The device's payload: its sound and screen settings and its device group. */
data class PayloadResponse(
    @Json(name = "name") val name: String? = null,
    @Json(name = "soundStateType") val soundStateType: String? = null,
    @Json(name = "soundLevel") val soundLevel: Int? = null,
    @Json(name = "bgSoundLevel") val bgSoundLevel: Int? = null,
    @Json(name = "bgSoundStateType") val bgSoundStateType: String? = null,
    @Json(name = "mainSoundLevel") val mainSoundLevel: Int? = null,
    @Json(name = "mainSoundStateType") val mainSoundStateType: String? = null,
    @Json(name = "deviceRotationType") val deviceRotationType: String? = null,
    @Json(name = "deviceGroup") val deviceGroup: DeviceGroupResponse? = null,
    @Json(name = "userSettings") val userSettings: List<UserSettingsResponse>? = null,
    @Json(name = "powerControllerStateType") val powerControllerStateType: String? = null
) {
    /** Missing values take the defaults of PayloadDto(). */
    fun mapToDto() = PayloadDto(
        name.orEmpty(),
        enumByName(soundStateType, SoundStateType.NONE),
        soundLevel ?: 100,
        bgSoundLevel ?: 100,
        enumByName(bgSoundStateType, SoundStateType.NONE),
        mainSoundLevel ?: 100,
        enumByName(mainSoundStateType, SoundStateType.NONE),
        enumByName(deviceRotationType, DeviceRotationType.ZERO),
        deviceGroup?.mapToDto() ?: DeviceGroupDto(),
        userSettings.orEmpty().map { it.mapToDto() },
        enumByName(powerControllerStateType, PowerControllerStateType.UNDEFINED)
    )
}
