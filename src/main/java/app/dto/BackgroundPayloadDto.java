/*
 * Immutable value holder pairing a raw list with a boolean flag, compared and hashed on both
 * fields; the no-argument constructor yields an empty list and false.
 */
package app.dto;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundPayloadDto {
    public BackgroundPayloadDto() {
        // Kotlin's emptyList equals any other empty List, so a default instance equals one built
        // from any empty list and false.
        this(CollectionsKt.emptyList(), false);
    }
    public final List bgPayload;
    public final boolean random;

    public BackgroundPayloadDto(List bgPayload, boolean random) {
        this.bgPayload = bgPayload;
        this.random = random;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackgroundPayloadDto)) {
            return false;
        }
        BackgroundPayloadDto backgroundPayloadDto = (BackgroundPayloadDto) obj;
        if (!Intrinsics.areEqual(bgPayload, backgroundPayloadDto.bgPayload)) {
            return false;
        }
        return random == backgroundPayloadDto.random;
    }

    public final int hashCode() {
        // The flag term matches Boolean.hashCode; an empty list hashes to 1, so the default gives
        // 31 + 1237 = 1268.
        return bgPayload.hashCode() * 31 + (random ? 1231 : 1237);
    }

    public final String toString() {
        return "BackgroundPayloadDto(bgPayload=" + bgPayload + ", random=" + random + ")";
    }
}
