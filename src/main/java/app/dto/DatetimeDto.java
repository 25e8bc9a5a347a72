/*
 * Immutable record of an epoch value with zone, server and UTC strings plus two further long
 * instants. equals and hashCode both cover all six fields in the same order.
 */
package app.dto;

import kotlin.jvm.internal.Intrinsics;

public final class DatetimeDto {
    public final long epoch;
    public final String tz;
    public final String server;
    public final String utc;
    public final long receivedAt;
    public final long sentAt;


    public DatetimeDto(long epoch, String tz, String server, String utc, long receivedAt, long sentAt) {
        this.epoch = epoch;
        this.tz = tz;
        this.server = server;
        this.utc = utc;
        this.receivedAt = receivedAt;
        this.sentAt = sentAt;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DatetimeDto)) {
            return false;
        }
        DatetimeDto datetimeDto = (DatetimeDto) obj;
        if (epoch != datetimeDto.epoch) {
            return false;
        }
        if (!Intrinsics.areEqual(tz, datetimeDto.tz)) {
            return false;
        }
        if (!Intrinsics.areEqual(server, datetimeDto.server)) {
            return false;
        }
        if (!Intrinsics.areEqual(utc, datetimeDto.utc)) {
            return false;
        }
        // receivedAt and sentAt take part in equality, so two records with the same epoch but
        // different values for either field are unequal.
        if (receivedAt != datetimeDto.receivedAt) {
            return false;
        }
        return sentAt == datetimeDto.sentAt;
    }

    public final int hashCode() {
        long epoch = this.epoch;
        // Each long is reduced as Long.hashCode does; epoch 4294967297 (2^32 + 1) gives 1 XOR 1 =
        // 0. tz, server and utc must be non-null here.
        int result = ((((((((int) (epoch ^ (epoch >>> 32))) * 31) + tz.hashCode()) * 31) + server.hashCode()) * 31) + utc.hashCode()) * 31;
        long receivedAt = this.receivedAt;
        // The trailing multiply by 31 on the previous line has already shifted the accumulator, so
        // receivedAt is added without another multiply.
        int result2 = result + ((int) (receivedAt ^ (receivedAt >>> 32)));
        long sentAt = this.sentAt;
        return (result2 * 31) + ((int) (sentAt ^ (sentAt >>> 32)));
    }


    public final String toString() {
        return "DatetimeDto(epoch=" + epoch + ", tz=" + tz + ", server=" + server + ", utc=" + utc + ", receivedAt=" + receivedAt + ", sentAt=" + sentAt + ")";
    }
}
