/*
 * Immutable description of a device group: identity and name, presentation time and state, player
 * and sync types, three payload lists, free-plan interval, count and duration, a background
 * payload, a link string and a refresh flag. equals compares all sixteen fields in declaration
 * order, and hashCode folds the same sixteen, so equal instances hash alike. Only the payloads
 * list is declared with ContentDto elements; the other two lists are raw.
 */
package app.dto;

import java.util.List;

import model.PlayerType;
import model.SyncType;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceGroupDto {
    public final long id;
    public final String name;
    public final long presentationTime;
    public final String presentationState;
    public final PlayerType playerType;
    /**
     * Declared as List<ContentDto>, while the constructor takes a raw List, so element types are
     * not checked when an instance is built.
     */
    public final List<ContentDto> payloads;
    public final List freePlanPayloads;
    public final List mainAndFreePlanDtoList;
    public final long freePlanInterval;
    public final SyncType syncType;
    public final long startSyncInSecond;
    public final BackgroundPayloadDto bgPayloadDto;
    public final int freePlanCounts;
    public final int freePlanDuration;
    public final String imaLink;
    public final boolean refreshUi;

    /**
     * Defaults are zero id and time, empty strings and lists, SIMPLE player, sync NONE, a default
     * BackgroundPayloadDto, startSyncInSecond -1, freePlanCounts -1, freePlanDuration 0 and
     * refreshUi false. Two default instances are equal because every field matches, including the
     * nested background DTO.
     */
    public DeviceGroupDto() {
        this(0L, "", 0L, "", PlayerType.SIMPLE, CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), 0L, SyncType.NONE, -1L, new BackgroundPayloadDto(), -1, 0, "", false);
    }

    public DeviceGroupDto(long id, String name, long presentationTime, String presentationState, PlayerType playerType, List payloads, List freePlanPayloads, List mainAndFreePlanDtoList, long freePlanInterval, SyncType syncType, long startSyncInSecond, BackgroundPayloadDto bgPayloadDto, int freePlanCounts, int freePlanDuration, String imaLink, boolean refreshUi) {
        // Only freePlanPayloads is null-checked. The other arguments are assigned directly, so
        // the lists and nested DTOs are shared with the caller.
        Intrinsics.checkNotNullParameter(freePlanPayloads, "freePlanPayloads");
        this.id = id;
        this.name = name;
        this.presentationTime = presentationTime;
        this.presentationState = presentationState;
        this.playerType = playerType;
        this.payloads = payloads;
        this.freePlanPayloads = freePlanPayloads;
        this.mainAndFreePlanDtoList = mainAndFreePlanDtoList;
        this.freePlanInterval = freePlanInterval;
        this.syncType = syncType;
        this.startSyncInSecond = startSyncInSecond;
        this.bgPayloadDto = bgPayloadDto;
        this.freePlanCounts = freePlanCounts;
        this.freePlanDuration = freePlanDuration;
        this.imaLink = imaLink;
        this.refreshUi = refreshUi;
    }

    /**
     * The lists and bgPayloadDto compare through their own equals, so the result depends on
     * element equality, such as ContentDto inside payloads. Reference fields use
     * Intrinsics.areEqual, which treats two nulls as equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceGroupDto)) {
            return false;
        }
        DeviceGroupDto deviceGroupDto = (DeviceGroupDto) obj;
        if (id != deviceGroupDto.id) {
            return false;
        }
        if (!Intrinsics.areEqual(name, deviceGroupDto.name)) {
            return false;
        }
        if (presentationTime != deviceGroupDto.presentationTime) {
            return false;
        }
        if (!Intrinsics.areEqual(presentationState, deviceGroupDto.presentationState)) {
            return false;
        }
        if (playerType != deviceGroupDto.playerType) {
            return false;
        }
        if (!Intrinsics.areEqual(payloads, deviceGroupDto.payloads)) {
            return false;
        }
        if (!Intrinsics.areEqual(freePlanPayloads, deviceGroupDto.freePlanPayloads)) {
            return false;
        }
        if (!Intrinsics.areEqual(mainAndFreePlanDtoList, deviceGroupDto.mainAndFreePlanDtoList)) {
            return false;
        }
        if (freePlanInterval != deviceGroupDto.freePlanInterval) {
            return false;
        }
        if (syncType != deviceGroupDto.syncType) {
            return false;
        }
        if (startSyncInSecond != deviceGroupDto.startSyncInSecond) {
            return false;
        }
        if (!Intrinsics.areEqual(bgPayloadDto, deviceGroupDto.bgPayloadDto)) {
            return false;
        }
        if (freePlanCounts != deviceGroupDto.freePlanCounts) {
            return false;
        }
        if (freePlanDuration != deviceGroupDto.freePlanDuration) {
            return false;
        }
        if (!Intrinsics.areEqual(imaLink, deviceGroupDto.imaLink)) {
            return false;
        }
        return refreshUi == deviceGroupDto.refreshUi;
    }

    public final int hashCode() {
        long id = this.id;
        // Long fields are reduced as Long.hashCode does; id=1 gives 1, then (1*31 +
        // name.hashCode())*31. Every object field is dereferenced in this method, so name,
        // presentationState, playerType, the three lists, syncType, bgPayloadDto and imaLink must
        // all be non-null.
        int result = ((((int) (id ^ (id >>> 32))) * 31) + name.hashCode()) * 31;
        long presentationTime = this.presentationTime;
        int result2 = (((result + ((int) (presentationTime ^ (presentationTime >>> 32)))) * 31) + presentationState.hashCode()) * 31;
        PlayerType playerType = this.playerType;
        // Hashing a list visits every element, so the cost grows with payload size and runs each
        // ContentDto's own hashCode.
        int result3 = (((((((((result2 + playerType.hashCode()) * 31) + payloads.hashCode()) * 31) + freePlanPayloads.hashCode()) * 31) + mainAndFreePlanDtoList.hashCode()) * 31) + ((int) (freePlanInterval ^ (freePlanInterval >>> 32)))) * 31;
        SyncType syncType = this.syncType;
        long startSyncInSecond = this.startSyncInSecond;
        // The default startSyncInSecond of -1 contributes 0: -1L XOR (-1L >>> 32) leaves ones only
        // in the upper half, which the int cast drops. refreshUi adds 1231 or 1237.
        return ((((((((((((result3 + syncType.hashCode()) * 31) + ((int) (startSyncInSecond ^ (startSyncInSecond >>> 32)))) * 31) + bgPayloadDto.hashCode()) * 31) + freePlanCounts) * 31) + freePlanDuration) * 31) + imaLink.hashCode()) * 31) + (refreshUi ? 1231 : 1237);
    }

    public final String toString() {
        return "DeviceGroupDto(id=" + id + ", name=" + name + ", presentationTime=" + presentationTime + ", presentationState=" + presentationState + ", playerType=" + playerType + ", payloads=" + payloads + ", freePlanPayloads=" + freePlanPayloads + ", mainAndFreePlanDtoList=" + mainAndFreePlanDtoList + ", freePlanInterval=" + freePlanInterval + ", syncType=" + syncType + ", startSyncInSecond=" + startSyncInSecond + ", bgPayloadDto=" + bgPayloadDto + ", freePlanCounts=" + freePlanCounts + ", freePlanDuration=" + freePlanDuration + ", imaLink=" + imaLink + ", refreshUi=" + refreshUi + ")";
    }
}
