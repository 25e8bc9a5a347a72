/*
 * Wraps one flag saying whether a payload command is pending, with equality and hashing on that
 * flag alone.
 */
package app.dto;

public final class PendingPayloadCommandDto {
    public final boolean hasPendingPayloadCommand;

    public PendingPayloadCommandDto(boolean hasPendingPayloadCommand) {
        this.hasPendingPayloadCommand = hasPendingPayloadCommand;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingPayloadCommandDto)) {
            return false;
        }
        return hasPendingPayloadCommand == ((PendingPayloadCommandDto) obj).hasPendingPayloadCommand;
    }

    public final int hashCode() {
        // Matches Boolean.hashCode, 1231 for true and 1237 for false, so equal instances hash
        // alike.
        return hasPendingPayloadCommand ? 1231 : 1237;
    }

    public final String toString() {
        return "PendingPayloadCommandDto(hasPendingPayloadCommand=" + hasPendingPayloadCommand + ")";
    }
}
