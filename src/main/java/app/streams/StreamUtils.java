package app.streams;

import com.bumptech.glide.f_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Static helpers for reading a stream fully into a byte array.
 */
public abstract class StreamUtils {

    static {
        new NullOutputStream();
    }

    /**
     * Returns a final array with all buffered data.
     */
    public static byte[] concatChunks(ArrayDeque<byte[]> chunks, int totalLength) {
        // An empty deque gives an empty array whatever totalLength is.
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        byte[] result = chunks.remove();
        if (result.length == totalLength) {
            return result;
        }
        // Example: chunks of 128 and 512 bytes with totalLength 300 copy 128 bytes, then 172 bytes
        // from the second chunk. Too few bytes makes remove throw.
        int totalBytes = totalLength - result.length;
        result = Arrays.copyOf(result, totalLength);
        int offset = totalLength - totalBytes;

        while (0 < totalBytes) {
            byte[] chunk = chunks.remove();
            int canCopy = Math.min(totalBytes, chunk.length);
            System.arraycopy(chunk, 0, result, offset, canCopy);
            offset += canCopy;
            totalBytes -= canCopy;
        }
        return result;
    }

    /**
     * Reads all bytes from a {@link InputStream} and returns the bytes as a
     * byte array.
     *
     * @param in the input stream to read from
     * @return a byte array containing all the bytes from the stream
     * @throws IOException if an I/O error occurs
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ArrayDeque<byte[]> chunks = new ArrayDeque<>(20);
        // highestOneBit(0) is 0, so the first chunk is 128 bytes.
        int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int partialLength = 0;

        // 2147483639 == Integer.MAX_VALUE - 8, the upper bound on the result size
        while (partialLength < 2147483639) {
            int bytesToRead = Math.min(chunkSize, 2147483639 - partialLength);
            byte[] chunk = new byte[bytesToRead];
            // The chunk is queued before it is filled, so a partly filled last chunk is still
            // counted on EOF.
            chunks.add(chunk);

            int totalRead = 0;
            while (totalRead < bytesToRead) {
                int read = in.read(chunk, totalRead, bytesToRead - totalRead);
                if (read == -1) {
                    return concatChunks(chunks, partialLength);
                }
                totalRead += read;
                partialLength += read;
            }

            // small chunks grow fourfold, larger ones double
            chunkSize = f_2.D((long) chunkSize * (chunkSize < 4096 ? 4 : 2));
        }

        // After the cap is reached, one extra read tells an exact fit from a longer input.
        if (in.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return concatChunks(chunks, 2147483639);
    }
}
