package logging;

import androidx.appcompat.widget.w_2;

import buffer.Buffer;
import buffer.BufferedSource;

import http.CancelHandle;
import http.HttpUrl;
import http.Interceptor;
import http.RequestBody;
import http.Response;

import httpchain.InterceptorChain;

import runtime.Intrinsics;

import text.Charsets;

import java.io.IOException;

/**
 * Logs failed calls only: I/O errors, and responses with status 400 or above. Other responses pass
 * through unlogged.
 */
public final class NetworkLogInterceptor implements Interceptor {

    @Override
    public final Response intercept(InterceptorChain chain) {
        w_2 request = chain.request;
        HttpUrl url = (HttpUrl) request.D;
        String method = (String) request.E;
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
            // Whole milliseconds from nanoTime; 1,500,000 ns logs as 1ms.
            long elapsedMs2 = (System.nanoTime() - startNs) / 1000000;
            LogSink.log(LogCategory.NETWORK, "OkHttp", method + " " + url + " failed after " + elapsedMs2 + "ms: " + e.getClass().getSimpleName() + ": " + e.getMessage() + " " + e.getCause(), e);
            throw th;
        }
        int code = response.code;
        if (code < 400) {
            return response;
        }
        long elapsedMs = (System.nanoTime() - startNs) / 1000000;
        RequestBody body = (RequestBody) request.G;
        String bodyPreview = null;
        // GET bodies are never read. Writing the body again can fail, and a failure only drops the
        // preview.
        if (body != null && !Intrinsics.areEqual(method, "GET")) {
            try {
                Buffer buf = new Buffer();
                body.writeTo(buf);
                long byteCount = buf.size;
                long max = 8192;
                // The preview is capped at 8192 bytes: a 10000-byte body logs 8192 bytes plus
                // "…[truncated, total=10000b]".
                bodyPreview = buf.readString(byteCount > max ? max : byteCount, Charsets.UTF_8);
                if (byteCount > max) {
                    bodyPreview = bodyPreview + "…[truncated, total=" + byteCount + "b]";
                }
            } catch (Throwable ignored) {
                bodyPreview = null;
            }
        }
        CancelHandle cancelHandle = response.body;
        String responsePreview = null;
        if (cancelHandle != null) {
            try {
                BufferedSource source = cancelHandle.source();
                // Asking for 8193 bytes, one past the cap, buffers enough to tell whether
                // truncation applies. Reading from the clone leaves the source's own buffer for
                // the caller.
                source.request(8193L);
                Buffer buf = source.getBuffer().clone();
                long byteCount = buf.size;
                long max = 8192;
                responsePreview = buf.readString(byteCount > max ? max : byteCount, Charsets.UTF_8);
                // Here total is the buffered byte count, which can be less than the whole response
                // body.
                if (byteCount > max) {
                    responsePreview = responsePreview + "…[truncated, total=" + byteCount + "b]";
                }
            } catch (Throwable ignored) {
                responsePreview = null;
            }
        }
        LogSink.log(LogCategory.NETWORK, "OkHttp", method + ' ' + url + " -> " + code + ' ' + response.message + " (" + elapsedMs + "ms)" + (bodyPreview != null ? "\n  req: " + bodyPreview : "") + (responsePreview != null ? "\n  res: " + responsePreview : ""), null);
        return response;
    }
}
