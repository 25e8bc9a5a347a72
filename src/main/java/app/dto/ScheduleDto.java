/*
 * Immutable schedule description: a schedule type, start and end longs, daily start and end ints
 * and a raw list of selected days. The constructor rejects a null type or day list through
 * Kotlin's parameter checks. equals and hashCode cover all six fields.
 */
package app.dto;

import java.util.List;

import model.ScheduleType;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleDto {
    public final ScheduleType scheduleType;
    public final long startSchedule;
    public final long endSchedule;
    public final int dailyStartTime;
    public final int dailyEndTime;
    public final List selectedDays;

    public ScheduleDto(ScheduleType scheduleType, long startSchedule, long endSchedule, int dailyStartTime, int dailyEndTime, List selectedDays) {
        // checkNotNullParameter throws at construction and names the parameter, so a null type or
        // list fails here rather than later in hashCode.
        Intrinsics.checkNotNullParameter(scheduleType, "scheduleType");
        Intrinsics.checkNotNullParameter(selectedDays, "selectedDays");
        this.scheduleType = scheduleType;
        this.startSchedule = startSchedule;
        this.endSchedule = endSchedule;
        this.dailyStartTime = dailyStartTime;
        this.dailyEndTime = dailyEndTime;
        this.selectedDays = selectedDays;
    }
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScheduleDto)) {
            return false;
        }
        ScheduleDto scheduleDto = (ScheduleDto) obj;
        if (scheduleType != scheduleDto.scheduleType) {
            return false;
        }
        if (startSchedule != scheduleDto.startSchedule) {
            return false;
        }
        if (endSchedule != scheduleDto.endSchedule) {
            return false;
        }
        if (dailyStartTime != scheduleDto.dailyStartTime) {
            return false;
        }
        if (dailyEndTime != scheduleDto.dailyEndTime) {
            return false;
        }
        // List equality depends on order, so the same days in a different order make two schedules
        // unequal.
        if (!Intrinsics.areEqual(selectedDays, scheduleDto.selectedDays)) {
            return false;
        }
        return true;
    }
    public final int hashCode() {
        // Both long bounds are reduced as Long.hashCode does, so startSchedule 0 and endSchedule 0
        // each add 0. The type hash is still multiplied by 31 once for each later field.
        return (((((((((scheduleType.hashCode() * 31) + ((int) (startSchedule ^ (startSchedule >>> 32)))) * 31) + ((int) (endSchedule ^ (endSchedule >>> 32)))) * 31) + dailyStartTime) * 31) + dailyEndTime) * 31) + selectedDays.hashCode();
    }
    public final String toString() {
        return "ScheduleDto(scheduleType=" + scheduleType + ", startSchedule=" + startSchedule + ", endSchedule=" + endSchedule + ", dailyStartTime=" + dailyStartTime + ", dailyEndTime=" + dailyEndTime + ", selectedDays=" + selectedDays + ")";
    }


}
