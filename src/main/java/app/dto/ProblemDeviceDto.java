/*
 * Immutable triple of an int id, a device name and a problem kind, with equality and hashing over
 * all three.
 */
package app.dto;

import model.ProblemType;

import kotlin.jvm.internal.Intrinsics;

public final class ProblemDeviceDto {
    public final int id;
    public final String problemDeviceName;
    public final ProblemType problemType;

    public ProblemDeviceDto(int id, String problemDeviceName, ProblemType problemType) {
        this.id = id;
        this.problemDeviceName = problemDeviceName;
        this.problemType = problemType;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProblemDeviceDto)) {
            return false;
        }
        ProblemDeviceDto problemDeviceDto = (ProblemDeviceDto) obj;
        if (id != problemDeviceDto.id) {
            return false;
        }
        if (!Intrinsics.areEqual(problemDeviceName, problemDeviceDto.problemDeviceName)) {
            return false;
        }
        // ProblemType values compare by reference, as enum constants do.
        return problemType == problemDeviceDto.problemType;
    }

    public final int hashCode() {
        // The int id is used directly, so id=2 starts at 62 before name.hashCode() is added.
        // problemDeviceName and problemType must be non-null here.
        return (((id * 31) + problemDeviceName.hashCode()) * 31) + problemType.hashCode();
    }

    public final String toString() {
        return "ProblemDeviceDto(id=" + id + ", problemDeviceName=" + problemDeviceName + ", problemType=" + problemType + ")";
    }
}
