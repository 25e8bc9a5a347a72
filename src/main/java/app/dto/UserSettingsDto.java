/*
 * Immutable setting entry made of a long id, type and state strings and a raw list of additional
 * properties, compared and hashed over all four fields.
 */
package app.dto;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserSettingsDto {
    public final long id;
    public final String type;
    public final String state;
    public final List additionalProperties;

    public UserSettingsDto(long id, String type, String state, List additionalProperties) {
        // Only additionalProperties is null-checked. type and state are assigned directly, but
        // they must be non-null for hashCode.
        Intrinsics.checkNotNullParameter(additionalProperties, "additionalProperties");
        this.id = id;
        this.type = type;
        this.state = state;
        this.additionalProperties = additionalProperties;
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false. The
     * properties list compares element by element in order.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserSettingsDto)) {
            return false;
        }
        UserSettingsDto userSettingsDto = (UserSettingsDto) obj;
        if (id != userSettingsDto.id) {
            return false;
        }
        if (!Intrinsics.areEqual(type, userSettingsDto.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(state, userSettingsDto.state)) {
            return false;
        }
        if (!Intrinsics.areEqual(additionalProperties, userSettingsDto.additionalProperties)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        long id = this.id;
        // id is folded as Long.hashCode does, so id=1 gives 1, followed by (1*31 +
        // type.hashCode())*31 and so on. Hashing additionalProperties visits every element.
        return (((((((int) (id ^ (id >>> 32))) * 31) + type.hashCode()) * 31) + state.hashCode()) * 31) + additionalProperties.hashCode();
    }

    public final String toString() {
        return "UserSettingsDto(id=" + id + ", type=" + type + ", state=" + state + ", additionalProperties=" + additionalProperties + ")";
    }
}
