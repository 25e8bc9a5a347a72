/*
 * OkHttp interceptor that logs only two cases: calls failing with an IOException, and responses
 * with status 400 or higher, each with method, URL and elapsed milliseconds. Successful responses
 * pass through untouched. Error logs add up to 8192 bytes of the request body (never for GET) and
 * of the response body, and the response body is read without consuming what the caller will
 * receive.
 */
package logging;

import okhttp3.Request;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.Response;


import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import java.io.IOException;

public final class NetworkLogInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String method = request.method();
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Throwable th) {
            // Only I/O failures are logged; everything else propagates untouched.
            if (!(th instanceof IOException)) {
                throw th;
            }
            IOException e = (IOException) th;
            // The nanosecond difference divided by 1,000,000 gives whole milliseconds, so
            // 2,500,000 ns logs as 2ms. The exception is rethrown after logging so callers still
            // see it.
            long failedAfterMs = (System.nanoTime() - startNs) / 1000000;
            LogSink.log(LogCategory.NETWORK, "OkHttp", method + " " + url + " failed after " + failedAfterMs + "ms: " + e.getClass().getSimpleName() + ": " + e.getMessage() + " " + e.getCause(), e);
            throw th;
        }
        int code = response.code();
        if (code < 400) {
            return response;
        }
        long elapsedMs = (System.nanoTime() - startNs) / 1000000;
        RequestBody body = request.body();
        String bodyPreview = null;
        if (body != null && !Intrinsics.areEqual(method, "GET")) {
            try {
                Buffer buf = new Buffer();
                body.writeTo(buf);
                long byteCount = buf.size();
                long max = 8192;
                // At most 8192 bytes are decoded as UTF-8; a 10000-byte body logs 8192 bytes
                // followed by a total of 10000.
                bodyPreview = buf.readString(byteCount > max ? max : byteCount, Charsets.UTF_8);
                if (byteCount > max) {
                    bodyPreview = bodyPreview + "…[truncated, total=" + byteCount + "b]";
                }
            } catch (Throwable ignored) {
                // Any failure while copying the body only drops the preview, so the log line is
                // still written.
                bodyPreview = null;
            }
        }
        ResponseBody responseBody = response.body();
        String responsePreview = null;
        if (responseBody != null) {
            try {
                BufferedSource source = responseBody.source();
                // Requesting 8193 bytes, one more than the cap, buffers enough to tell whether
                // more than 8192 exist. Reading from a clone leaves the source's buffer intact for
                // the caller, and byteCount counts only what is buffered.
                source.request(8193L);
                Buffer buf = source.getBuffer().clone();
                long byteCount = buf.size();
                long max = 8192;
                responsePreview = buf.readString(byteCount > max ? max : byteCount, Charsets.UTF_8);
                if (byteCount > max) {
                    responsePreview = responsePreview + "…[truncated, total=" + byteCount + "b]";
                }
            } catch (Throwable ignored) {
                responsePreview = null;
            }
        }
        LogSink.log(LogCategory.NETWORK, "OkHttp", method + ' ' + url + " -> " + code + ' ' + response.message() + " (" + elapsedMs + "ms)" + (bodyPreview != null ? "\n  req: " + bodyPreview : "") + (responsePreview != null ? "\n  res: " + responsePreview : ""), null);
        return response;
    }
}
