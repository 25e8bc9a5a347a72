package com.pelmenix.common.presentation.fragments.player

import app.dto.ContentDto
import app.dto.DeviceGroupDto
import app.dto.PayloadDto

// The payload as the content player reads it: its two layers (the main playlist of the device
// group and the background audio list) and their sound levels (0..100).

class PlayerLayers(group: DeviceGroupDto) {
    val main: List<ContentDto> = group.payloads.filterIsInstance<ContentDto>()
    val background = Background(group.bgPayloadDto.bgPayload.filterIsInstance<ContentDto>())

    class Background(val items: List<ContentDto>)
}

val PayloadDto.layers: PlayerLayers get() = PlayerLayers(deviceGroupDto)

var PayloadDto.volume: Int
    get() = mainSoundLevel
    set(value) { mainSoundLevel = value }

var PayloadDto.bgVolume: Int
    get() = bgSoundLevel
    set(value) { bgSoundLevel = value }

val ContentDto.url: String get() = fullPath
