package app.ads.ima;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSchemeDataSource;
import androidx.media3.datasource.DataSpec;

import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public abstract class AdsUtils {

    /**
     * Converts a list of cue points in seconds to a sorted array of microseconds.
     *
     * @param cuePointSeconds The list of cue points.
     * @return The cue point array.
     */
    public static long[] toCuePointsUs(final List<Float> cuePointSeconds) {
        // Example: an empty list gives [0].
        if (cuePointSeconds.isEmpty()) {
            // If no cue points are specified, there is a preroll ad break.
            return new long[]{0L};
        }
        long[] cuePointsUs = new long[cuePointSeconds.size()];
        int index = 0;
        int i = 0;
        final int count = cuePointsUs.length;
        while (i < count) {
            double cuePointSec = cuePointSeconds.get(i);
            // A -1 entry is written as Long.MIN_VALUE into the last slot, outside the sorted range
            // of the first index entries. Example: [30.0, -1.0, 10.0] gives [10000000, 30000000,
            // Long.MIN_VALUE].
            if (cuePointSec == -1.0) {
                cuePointsUs[cuePointsUs.length - 1] = Long.MIN_VALUE;
            } else {
                // Seconds to microseconds, rounded: 1.5 becomes 1500000.
                cuePointsUs[index] = Math.round(cuePointSec * C.MICROS_PER_SECOND);
                index++;
            }
            i++;
        }
        Arrays.sort(cuePointsUs, 0, index);
        return cuePointsUs;
    }

    /**
     * Builds an {@link AdsRequest} from the specified data.
     *
     * @param imaSdkFactory The {@link ImaSdkFactory} for building IMA SDK components.
     * @param dataSpec The data specification with the ad tag or the ad tag response.
     * @return The resulting IMA {@link AdsRequest}.
     */
    public static AdsRequest createAdsRequest(
            final ImaSdkFactory imaSdkFactory, final DataSpec dataSpec)
            throws IOException {
        AdsRequest request = imaSdkFactory.createAdsRequest();
        // A "data" URI carries the ad response itself; anything else is used as the ad tag URL.
        if (!"data".equals(dataSpec.uri.getScheme())) {
            request.setAdTagUrl(dataSpec.uri.toString());
            return request;
        }
        int bytesRead = 0;
        DataSchemeDataSource vastDataSource = new DataSchemeDataSource();
        try {
            vastDataSource.open(dataSpec);
            byte[] buffer = new byte[1024];
            int totalLength = 0;
            while (bytesRead != C.RESULT_END_OF_INPUT) {
                // The buffer grows before a read when full (1024, then 2048, and so on), so each
                // read is offered at least one free byte.
                if (totalLength == buffer.length) {
                    buffer = Arrays.copyOf(buffer, buffer.length * 2);
                }
                bytesRead = vastDataSource.read(buffer, totalLength, buffer.length - totalLength);
                if (bytesRead != C.RESULT_END_OF_INPUT) {
                    totalLength += bytesRead;
                }
            }
            // The copy trims the buffer to the bytes actually read.
            request.setAdsResponse(Util.fromUtf8Bytes(Arrays.copyOf(buffer, totalLength)));
        } finally {
            // Runs even when opening or reading throws.
            vastDataSource.close();
        }
        return request;
    }
}
