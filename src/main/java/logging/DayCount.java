/*
 * Value type pairing a non-null day string with a count; two instances are equal only when both
 * fields match.
 */
package logging;

import kotlin.jvm.internal.Intrinsics;

public final class DayCount {
    public final String day;
    public final int count;

    public DayCount(String day, int count) {
        // Rejecting null here lets equals, hashCode and toString use day directly.
        Intrinsics.checkNotNullParameter(day, "day");
        this.day = day;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DayCount)) {
            return false;
        }
        DayCount dayCount = (DayCount) obj;
        if (!Intrinsics.areEqual(day, dayCount.day)) {
            return false;
        }
        int thisCount = count;
        int otherCount = dayCount.count;
        return thisCount == otherCount;
    }

    @Override
    public final int hashCode() {
        // Equal day and count give equal hashes: the count is added to 31 times the hash of the
        // day.
        return Integer.hashCode(count) + (day.hashCode() * 31);
    }

    @Override
    public final String toString() {
        int thisCount = count;
        // Output looks like DayCount(day=Mon, n=7); the count appears under the label n.
        StringBuilder builder = new StringBuilder("DayCount(day=");
        builder.append(day);
        builder.append(", n=");
        return builder.append(thisCount).append(')').toString();
    }
}
