/*
 * Value type pairing a non-null category with a count, compared, hashed and printed by both
 * fields.
 */
package logging;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryCount {
    public final String category;
    public final int count;

    public CategoryCount(String category, int count) {
        // A null category throws here, so hashCode and toString below can use it without checks.
        Intrinsics.checkNotNullParameter(category, "category");
        this.category = category;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryCount)) {
            return false;
        }
        CategoryCount categoryCount = (CategoryCount) obj;
        if (!Intrinsics.areEqual(category, categoryCount.category)) {
            return false;
        }
        int thisCount = count;
        int otherCount = categoryCount.count;
        return thisCount == otherCount;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields as 31 times the category hash plus the count; ("a", 5) gives 31 * 97 +
        // 5 = 3012, so equal objects hash alike.
        return Integer.hashCode(count) + (category.hashCode() * 31);
    }

    @Override
    public final String toString() {
        int thisCount = count;
        // Prints the count under the label n, for example CategoryCount(category=net, n=3).
        StringBuilder builder = new StringBuilder("CategoryCount(category=");
        builder.append(category);
        builder.append(", n=");
        return builder.append(thisCount).append(')').toString();
    }
}
