/*
 * Adds headers to outgoing HTTP requests in an interceptor chain, with the work chosen by id. Ids
 * 0 and 1 resolve Context and TokenRepository from the stored Scope, put the app headers on a
 * rebuilt request and pass it on through chain.b. The other id fills in protocol headers the
 * caller left out and passes the request on. It then hands the response headers to the cookie jar
 * and, when it asked for gzip itself, swaps in a decompressing body. The cookieJar field holds the
 * Scope or the jar, depending on which constructor ran.
 */
package app.di;

import android.content.Context;

import fj.CookieJar;
import fj.Headers;
import fj.HttpUrl;
import fj.Interceptor;
import fj.MediaType;
import fj.RequestBody;
import fj.Response;
import fj.ResponseBody;
import fj.v0;

import kj.HttpHeaders;
import kj.RealInterceptorChain;
import kj.RealResponseBody;

import app.network.Constants;

import ok.Scope;

import r5.Logger;

import app.auth.TokenRepository;

import t9.f_2;

import vf.Intrinsics;
import vf.Reflection;

import vj.GzipSource;

import device.AppInfo;

public final class BridgeInterceptor implements Interceptor {
    // 0 and 1 add the app headers using the scope, 2 is the cookie-jar bridge.
    public final int id;
    /**
     * Holds the Scope from the first constructor or the jar from the second; each branch of a
     * casts it to the type it needs, so the stored object must match the id.
     */
    public final Object cookieJar;

    public BridgeInterceptor(Scope scope, int i) {
        this.id = i;
        this.cookieJar = scope;
    }

    @Override // fj.Interceptor
    public final Response a(RealInterceptorChain chain) {
        // Cases 0 and 1 run the same steps.
        switch (this.id) {
            case 0:
                {
                    Scope scope = (Scope) this.cookieJar;
                    // The version and token lookups sit outside the try below, so a failure
                    // resolving Context or TokenRepository propagates out of the interceptor
                    // instead of being logged.
                    String appVersion = AppInfo.versionName((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
                    bh.c_2 requestBuilder = chain.e.K();
                    String token = ((TokenRepository) scope.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null)).state.token;
                    try {
                        requestBuilder.k("Connection", "close");
                        requestBuilder.k("Remember", "true");
                        requestBuilder.k("X-App-Version", appVersion);
                        requestBuilder.k("X-User-Agent", Constants.USER_AGENT);
                        // An empty token adds no Authorization header; a token "abc" gives the
                        // value "Bearer abc".
                        if (token.length() > 0) {
                            requestBuilder.o("Authorization", "Bearer ".concat(token));
                        }
                    } catch (Exception e) {
                        // A failure while setting headers is only logged; the request still goes
                        // on with whatever headers were set before it.
                        e.getMessage();
                        Logger.log(scope, "TTT");
                    }
                    return chain.b(new androidx.appcompat.widget.w_2(requestBuilder));
                }
            case 1:
                {
                    Scope scope = (Scope) this.cookieJar;
                    String appVersion = AppInfo.versionName((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
                    bh.c_2 requestBuilder = chain.e.K();
                    String token = ((TokenRepository) scope.get(Reflection.getOrCreateKotlinClass(TokenRepository.class), null, null)).state.token;
                    try {
                        requestBuilder.k("Connection", "close");
                        requestBuilder.k("Remember", "true");
                        requestBuilder.k("X-App-Version", appVersion);
                        requestBuilder.k("X-User-Agent", Constants.USER_AGENT);
                        if (token.length() > 0) {
                            requestBuilder.o("Authorization", "Bearer ".concat(token));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        Logger.log(scope, "TTT");
                    }
                    return chain.b(new androidx.appcompat.widget.w_2(requestBuilder));
                }
            default:
                {
                    CookieJar jar = (CookieJar) this.cookieJar;
                    androidx.appcompat.widget.w_2 userRequest = chain.e;
                    // The presence checks below read these original headers, not the builder, so
                    // headers set earlier in this branch do not affect them.
                    Headers headers = (Headers) userRequest.F;
                    bh.c_2 requestBuilder = userRequest.K();
                    HttpUrl url = (HttpUrl) userRequest.D;
                    RequestBody body = (RequestBody) userRequest.G;
                    if (body != null) {
                        MediaType contentType = body.b();
                        if (contentType != null) {
                            requestBuilder.o("Content-Type", contentType.a);
                        }
                        // A length of -1 means unknown, and the body is then sent chunked. For a
                        // 512-byte body the request carries Content-Length "512" and
                        // Transfer-Encoding is removed, so the two framing headers are not sent
                        // together.
                        long contentLength = body.a();
                        if (contentLength != -1L) {
                            requestBuilder.o("Content-Length", String.valueOf(contentLength));
                            ((fj.y_2) requestBuilder.F).m("Transfer-Encoding");
                        } else {
                            requestBuilder.o("Transfer-Encoding", "chunked");
                            ((fj.y_2) requestBuilder.F).m("Content-Length");
                        }
                    }
                    String host = headers.a("Host");
                    // Records whether this branch, not the caller, asked for gzip; only then is
                    // the response decompressed here, so a caller who chose its own encoding gets
                    // the body as sent.
                    boolean transparentGzip = false;
                    if (host == null) {
                        requestBuilder.o("Host", gj.e_2.i(url, false));
                    }
                    if (headers.a("Connection") == null) {
                        requestBuilder.o("Connection", "Keep-Alive");
                    }
                    // Ask for gzip only when the caller set neither an encoding nor a range.
                    if (headers.a("Accept-Encoding") == null && headers.a("Range") == null) {
                        requestBuilder.o("Accept-Encoding", "gzip");
                        transparentGzip = true;
                    }
                    ((f_2) jar).getClass();
                    Intrinsics.checkNotNullParameter(url, "url");
                    if (headers.a("User-Agent") == null) {
                        requestBuilder.o("User-Agent", "okhttp/5.2.0");
                    }
                    androidx.appcompat.widget.w_2 networkRequest = new androidx.appcompat.widget.w_2(requestBuilder);
                    Response networkResponse = chain.b(networkRequest);
                    Headers responseHeaders = networkResponse.H;
                    // The response headers and the request URL go to the cookie jar before the
                    // body is touched, so this happens for every response, compressed or not.
                    HttpHeaders.b(jar, (HttpUrl) networkRequest.D, responseHeaders);
                    v0 responseBuilder = networkResponse.a();
                    responseBuilder.a = networkRequest;
                    if (transparentGzip) {
                        String contentEncoding = responseHeaders.a("Content-Encoding");
                        // Decompression needs all three: this branch added gzip, the server
                        // answered gzip in any letter case, and HttpHeaders.a accepts the
                        // response; otherwise the body passes through unchanged.
                        if ("gzip".equalsIgnoreCase(contentEncoding) && HttpHeaders.a(networkResponse)) {
                            ResponseBody responseBody = networkResponse.I;
                            if (responseBody != null) {
                                GzipSource gzipSource = new GzipSource(responseBody.m());
                                // Content-Encoding and Content-Length described the compressed
                                // bytes, so both are removed from the copied headers, and the new
                                // body gets length -1, the same unknown-length marker used for
                                // requests.
                                fj.y_2 strippedHeaders = responseHeaders.c();
                                strippedHeaders.m("Content-Encoding");
                                strippedHeaders.m("Content-Length");
                                responseBuilder.f = strippedHeaders.k().c();
                                String contentType = responseHeaders.a("Content-Type");
                                responseBuilder.g = new RealResponseBody(contentType, -1L, com.bumptech.glide.d_2.f(gzipSource));
                            }
                        }
                    }
                    return responseBuilder.a();
                }
        }
    }

    /**
     * Fixes id at 2, so a takes the cookie-jar branch; a null jar is rejected before it is stored.
     */
    public BridgeInterceptor(f_2 cookieJar) {
        this.id = 2;
        Intrinsics.checkNotNullParameter(cookieJar, "cookieJar");
        this.cookieJar = cookieJar;
    }
}
