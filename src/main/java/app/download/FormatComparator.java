/*
 * Sorts media3 Formats by height, lowest first, so 480 comes before 720; unknown heights
 * (Format.NO_VALUE, -1) sort first.
 */
package app.download;

import androidx.media3.common.Format;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class FormatComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Format) first).height, ((Format) second).height);
    }
}
