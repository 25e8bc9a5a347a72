/*
 * Immutable key and value pair tagged with a file string; two instances are equal only when all
 * three strings match.
 */
package app.dto;

import kotlin.jvm.internal.Intrinsics;

public final class PropertiesDto {
    public final String key;
    public final String value;
    public final String file;

    public PropertiesDto(String key, String value, String file) {
        this.key = key;
        this.value = value;
        this.file = file;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal, so a null value can match another instance's
     * null value here.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PropertiesDto)) {
            return false;
        }
        PropertiesDto propertiesDto = (PropertiesDto) obj;
        if (!Intrinsics.areEqual(key, propertiesDto.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(value, propertiesDto.value)) {
            return false;
        }
        if (!Intrinsics.areEqual(file, propertiesDto.file)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Unlike equals, this dereferences key, value and file, so all three must be non-null.
        return (((key.hashCode() * 31) + value.hashCode()) * 31) + file.hashCode();
    }

    public final String toString() {
        return "PropertiesDto(key=" + key + ", value=" + value + ", file=" + file + ")";
    }
}
