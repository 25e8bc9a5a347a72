/*
 * Immutable value that pairs a media item's title with a duration, with equality, hashing and text
 * built from both fields. copy keeps the title and takes a new duration.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class MediaItemTag {
    public final long duration;
    public final String title;

    public MediaItemTag(String title, long duration) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.duration = duration;
        this.title = title;
    }

    public static MediaItemTag copy(MediaItemTag tag, long duration) {
        String title = tag.title;
        Intrinsics.checkNotNullParameter(title, "title");
        return new MediaItemTag(title, duration);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItemTag)) {
            return false;
        }
        MediaItemTag other = (MediaItemTag) obj;
        return this.duration == other.duration && Intrinsics.areEqual(this.title, other.title);
    }

    @Override
    public final int hashCode() {
        long duration = this.duration;
        // The duration part folds the high and low 32 bits together, as Long.hashCode does. For
        // example, a duration of 0 gives just title.hashCode().
        return this.title.hashCode() + (((int) (duration ^ (duration >>> 32))) * 31);
    }

    @Override
    public final String toString() {
        // Output looks like MediaItemTag(duration=5000, title=Intro).
        StringBuilder builder = new StringBuilder("MediaItemTag(duration=");
        builder.append(this.duration);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(')');
        return builder.toString();
    }
}
