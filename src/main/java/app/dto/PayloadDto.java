/*
 * Holds the settings sent to one device: a name, three sound state and level pairs, rotation, a
 * nested DeviceGroupDto, a raw settings list and a power-controller state. The no-argument
 * constructor builds a full default tree, including a default DeviceGroupDto, so callers get
 * non-null nested values. equals and hashCode cover all eleven fields in the same order and
 * descend into the group and its lists.
 */
package app.dto;

import java.util.List;

import model.DeviceRotationType;
import model.PowerControllerStateType;
import model.SoundStateType;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PayloadDto {
    public final String name;
    public final SoundStateType soundStateType;
    public final int soundLevel;
    /**
     * bgSoundLevel and mainSoundLevel are mutable, unlike the other fields, but still take part in
     * equals and hashCode. Changing either one while the instance is in a hash-based collection
     * leaves it filed under its old hash.
     */
    public int bgSoundLevel;
    public final SoundStateType bgSoundStateType;
    public int mainSoundLevel;
    public final SoundStateType mainSoundStateType;
    public final DeviceRotationType deviceRotationType;
    public final DeviceGroupDto deviceGroupDto;
    public final List userSettingsDto;
    public final PowerControllerStateType powerControllerStateType;

    public PayloadDto() {
        // Defaults are an empty name, every sound state NONE, all three levels 100, rotation ZERO,
        // an empty settings list and power state UNDEFINED.
        this("", SoundStateType.NONE, 100, 100, SoundStateType.NONE, 100, SoundStateType.NONE, DeviceRotationType.ZERO, new DeviceGroupDto(), CollectionsKt.emptyList(), PowerControllerStateType.UNDEFINED);
    }

    public PayloadDto(String name, SoundStateType soundStateType, int soundLevel, int bgSoundLevel, SoundStateType bgSoundStateType, int mainSoundLevel, SoundStateType mainSoundStateType, DeviceRotationType deviceRotationType, DeviceGroupDto deviceGroupDto, List userSettingsDto, PowerControllerStateType powerControllerStateType) {
        this.name = name;
        this.soundStateType = soundStateType;
        this.soundLevel = soundLevel;
        this.bgSoundLevel = bgSoundLevel;
        this.bgSoundStateType = bgSoundStateType;
        this.mainSoundLevel = mainSoundLevel;
        this.mainSoundStateType = mainSoundStateType;
        this.deviceRotationType = deviceRotationType;
        this.deviceGroupDto = deviceGroupDto;
        this.userSettingsDto = userSettingsDto;
        this.powerControllerStateType = powerControllerStateType;
    }
    /**
     * Compares each field in turn and stops at the first difference. deviceGroupDto and
     * userSettingsDto use their own equals, so a full match may walk every nested payload list.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PayloadDto)) {
            return false;
        }
        PayloadDto payloadDto = (PayloadDto) obj;
        if (!Intrinsics.areEqual(name, payloadDto.name)) {
            return false;
        }
        if (soundStateType != payloadDto.soundStateType) {
            return false;
        }
        if (soundLevel != payloadDto.soundLevel) {
            return false;
        }
        if (bgSoundLevel != payloadDto.bgSoundLevel) {
            return false;
        }
        if (bgSoundStateType != payloadDto.bgSoundStateType) {
            return false;
        }
        if (mainSoundLevel != payloadDto.mainSoundLevel) {
            return false;
        }
        if (mainSoundStateType != payloadDto.mainSoundStateType) {
            return false;
        }
        if (deviceRotationType != payloadDto.deviceRotationType) {
            return false;
        }
        if (!Intrinsics.areEqual(deviceGroupDto, payloadDto.deviceGroupDto)) {
            return false;
        }
        if (!Intrinsics.areEqual(userSettingsDto, payloadDto.userSettingsDto)) {
            return false;
        }
        return powerControllerStateType == payloadDto.powerControllerStateType;
    }


    public final int hashCode() {
        // Folds all eleven fields with multiplier 31, and every object field is dereferenced, so
        // none may be null. deviceGroupDto.hashCode hashes its lists, so the cost grows with the
        // group's content, and the enum hashes make the value vary between JVM runs.
        return (((((((((((((((((((name.hashCode() * 31) + soundStateType.hashCode()) * 31) + soundLevel) * 31) + bgSoundLevel) * 31) + bgSoundStateType.hashCode()) * 31) + mainSoundLevel) * 31) + mainSoundStateType.hashCode()) * 31) + deviceRotationType.hashCode()) * 31) + deviceGroupDto.hashCode()) * 31) + userSettingsDto.hashCode()) * 31) + powerControllerStateType.hashCode();
    }

    public final String toString() {
        return "PayloadDto(name=" + name + ", soundStateType=" + soundStateType + ", soundLevel=" + soundLevel + ", bgSoundLevel=" + bgSoundLevel + ", bgSoundStateType=" + bgSoundStateType + ", mainSoundLevel=" + mainSoundLevel + ", mainSoundStateType=" + mainSoundStateType + ", deviceRotationType=" + deviceRotationType + ", deviceGroupDto=" + deviceGroupDto + ", userSettingsDto=" + userSettingsDto + ", powerControllerStateType=" + powerControllerStateType + ")";
    }

}
