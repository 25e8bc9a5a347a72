/*
 * Immutable record of one content item: identity, play length, type, two location strings, its
 * schedule, ordering, category and a per-hour display count. equals compares all ten fields in
 * declaration order, and hashCode folds the same ten fields with multiplier 31, so equal instances
 * always hash alike.
 */
package app.dto;

import model.Category;
import model.ContentType;

import kotlin.jvm.internal.Intrinsics;

public final class ContentDto {
    public final long id;
    public final int duration;
    public final String name;
    public final ContentType contentType;
    public final String fullPath;
    public final String webLink;
    public final ScheduleDto scheduleDto;
    public final int order;
    public final Category category;
    public final int contentDisplayPerHour;

    public ContentDto(long id, int duration, String name, ContentType contentType, String fullPath, String webLink, ScheduleDto scheduleDto, int order, Category category, int contentDisplayPerHour) {
        this.id = id;
        this.duration = duration;
        this.name = name;
        this.contentType = contentType;
        this.fullPath = fullPath;
        this.webLink = webLink;
        this.scheduleDto = scheduleDto;
        this.order = order;
        this.category = category;
        this.contentDisplayPerHour = contentDisplayPerHour;
    }

    /**
     * Reference fields go through Intrinsics.areEqual, which counts two nulls as equal and
     * otherwise calls equals; enum fields compare by reference. The first mismatching field
     * returns false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentDto)) {
            return false;
        }
        ContentDto content = (ContentDto) obj;
        if (id != content.id) {
            return false;
        }
        if (duration != content.duration) {
            return false;
        }
        if (!Intrinsics.areEqual(name, content.name)) {
            return false;
        }
        if (contentType != content.contentType) {
            return false;
        }
        if (!Intrinsics.areEqual(fullPath, content.fullPath)) {
            return false;
        }
        if (!Intrinsics.areEqual(webLink, content.webLink)) {
            return false;
        }
        if (!Intrinsics.areEqual(scheduleDto, content.scheduleDto)) {
            return false;
        }
        if (order != content.order) {
            return false;
        }
        if (category != content.category) {
            return false;
        }
        return contentDisplayPerHour == content.contentDisplayPerHour;
    }

    public final int hashCode() {
        long id = this.id;
        // name, contentType, fullPath, webLink, scheduleDto and category are dereferenced below,
        // so all must be non-null even though equals accepts nulls. The long id is folded as
        // Long.hashCode does, XORing its upper and lower 32 bits, so id=5 gives 5.
        int result = (((((int) (id ^ (id >>> 32))) * 31) + duration) * 31) + name.hashCode();
        // Enum hashCodes are identity-based, so this value can differ between JVM runs and must
        // not be stored or compared across processes.
        int hashCode = (((((result * 31) + contentType.hashCode()) * 31) + fullPath.hashCode()) * 31) + webLink.hashCode();
        return (((((((hashCode * 31) + scheduleDto.hashCode()) * 31) + order) * 31) + category.hashCode()) * 31) + contentDisplayPerHour;
    }

    public final String toString() {
        return "ContentDto(id=" + id + ", duration=" + duration + ", name=" + name + ", contentType=" + contentType + ", fullPath=" + fullPath + ", webLink=" + webLink + ", scheduleDto=" + scheduleDto + ", order=" + order + ", category=" + category + ", contentDisplayPerHour=" + contentDisplayPerHour + ")";
    }
}
