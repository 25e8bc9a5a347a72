/*
 * Intercepts device API calls through OkHttp. It attaches the stored access token as a bearer
 * header, except on refresh calls, sends the request, and turns the outcome into either a
 * normalized JSON response or a typed exception. Successful bodies from the payloads endpoint are
 * saved under the SLIDES preference, and that saved text is served as a 200 answer when a later
 * payloads call fails. Status codes are mapped to exceptions in handleErrorResponse. Checked
 * throwables pass through sneakyThrow without being wrapped.
 */
package app.network;

import android.content.SharedPreferences;

import okhttp3.Request;
import app.dispatch.CoroutineLambda;
import prefs.AppPreferences;

import app.auth.TokenRepository;
import app.errors.ApiException;
import app.errors.NetworkException;
import app.errors.PayloadException;
import app.errors.ServerException;
import app.model.ErrorCode;
import prefs.PrefKey;
import app.store.AuthStore;
import logging.LogSink;

import okhttp3.Headers;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.Iterator;

import java.io.IOException;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DevicesInterceptor implements Interceptor {

    /**
     * Only its scope is used here, to launch a coroutine when the server reports DEVICE_NOT_FOUND.
     */
    public final AuthStore authStore;

    /**
     * Its state.accessToken is read again on every non-refresh request, so a token swapped in
     * between calls is used by the next call.
     */
    public final TokenRepository auth;

    public DevicesInterceptor(TokenRepository auth, AuthStore authStore) {
        this.auth = auth;
        this.authStore = authStore;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Request originalRequest = chain.request();
            String url = originalRequest.url().toString();
            String api = StringsKt.substringAfter(url, "api/", url);
            boolean isPayload = api.equals("v3/devices/payloads");
            // This is a case-sensitive substring test on the full URL, including host and query.
            boolean isRefresh = StringsKt.contains(
                    url, "devices/refresh", false);
            Request newRequest;
            // Refresh calls go out with their own headers and get no access token.
            if (isRefresh) {
                newRequest = originalRequest;
            } else {
                Request.Builder builder = originalRequest.newBuilder();
                // header() replaces any Authorization header the caller already set.
                builder.header("Authorization", "Bearer " + auth.state.accessToken);
                newRequest = builder.build();
            }
            try {
                Response response = chain.proceed(newRequest);
                if (response.isSuccessful()) {
                    return buildResponse(response, isPayload);
                } else {
                    int code = response.code();
                    // The body is never read on this path, so the response is closed here before
                    // throwing. The message tells a refresh failure apart from an access failure.
                    if (code == 401) {
                        response.close();
                        throw new ApiException(isRefresh ? "Refresh token expired" : "Access token expired");
                    }
                    // string() consumes the body, so from here on only this text exists, and
                    // handleErrorResponse rebuilds a body from it if it returns a response.
                    String body = response.body().string();
                    if (isPayload) {
                        // On the payloads endpoint a non-empty cache turns any non-401 error
                        // status into a cached 200, so handleErrorResponse is skipped.
                        String cachedJson = getPreference("SLIDES", "");
                        if (cachedJson.length() > 0) {
                            return fromCache(response);
                        }
                    }
                    return handleErrorResponse(isPayload, response, body);
                }
            } catch (ApiException e) {
                throw e;
            } catch (Exception ex) {
                ex.getMessage();
                LogSink.log(this, "TTT");
                if (isPayload) {
                    String cachedJson = getPreference("SLIDES", "");
                    if (cachedJson.length() > 0) {
                        // There may be no real response here, so one is built from the original
                        // request with empty headers and zero timestamps. The cached text goes out
                        // verbatim, without the re-parse that fromCache does.
                        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                        ResponseBody responseBody = ResponseBody.create(cachedJson, mediaType);
                        String message = "OK (from cache)";
                        int status = 200;
                        return new Response.Builder().request(originalRequest).protocol(Protocol.HTTP_1_1).message(message)
                                .code(status).headers(Headers.of()).body(responseBody).sentRequestAtMillis(0L)
                                .receivedResponseAtMillis(0L).build();
                    }
                }
                String msg = ex.getMessage();
                if (msg == null) {
                    msg = "Server error";
                }
                throw new ServerException(msg);
            }
        } catch (Throwable thrown) {
            // Whatever was thrown, including checked IOException, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns a non-2xx, non-401 response into an exception, or into a response whose body is
     * rebuilt from errorBody.
     */
    public final Response handleErrorResponse(
            boolean isPayload, Response response, String errorBody) {
        try {
            String message = "";
            String error = "";

            // An empty body leaves both strings empty, so the lookup below resolves to UNDEFINED
            // and the messages fall back to the status-based defaults.
            if (errorBody.length() > 0) {
                try {
                    JSONObject json = new JSONObject(errorBody);
                    if (json.has("message")) {
                        message = json.getString("message");
                        Intrinsics.checkNotNull(message);
                    } else {
                        message = "Server error (no message)";
                    }

                    if (json.has("error")) {
                        error = json.getString("error");
                        Intrinsics.checkNotNull(error);
                    } else {
                        error = "Server error (no error)";
                    }
                } catch (Exception parseEx) {
                    // Only message is replaced; error keeps whatever was set before the parse
                    // failed.
                    message = "Invalid error response";
                }
            }

            // Linear search for the first ErrorCode whose code equals the error string. No match,
            // including an empty error, falls back to UNDEFINED.
            Iterable<ErrorCode> codes = ErrorCode.codes;
            ErrorCode item;
            ErrorCode resolved = null;
            Iterator<ErrorCode> it = codes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    item = null;
                    break;
                }
                item = it.next();
                if (item.code.equals(error)) {
                    break;
                }
            }
            ErrorCode errorCode = item;

            if (errorCode == null) {
                resolved = ErrorCode.UNDEFINED;
            } else {
                resolved = errorCode;
            }
            // This launch does not wait. The status mapping below still runs, so the caller gets
            // the exception or response regardless.
            if (resolved == ErrorCode.DEVICE_NOT_FOUND) {
                BuildersKt.launch(
                        this.authStore.scope,
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        new CoroutineLambda(this.authStore, null, 11));
            }
            int code = response.code();
            // Covers 400 to 405 inclusive, so a 404 becomes NetworkException while a 409 takes the
            // pass-through branch. A 401 never reaches here because intercept handles it first.
            if (400 <= code && code < 406) {
                if (message.length() == 0)
                    message = "Bad Request " + response.request().url();
                throw new NetworkException(message);
            } else if (500 <= code && code < 600) {
                // From intercept, this branch is reached only when no SLIDES cache exists.
                if (isPayload) {
                    if (message.length() == 0)
                        message = "Payloads (Server Error)";
                    throw new PayloadException(message);
                } else {
                    if (message.length() == 0)
                        message = "Server Error " + response.request().url();
                    throw new ServerException(message);
                }
            } else {
                // Statuses outside both ranges, such as 3xx or 406 to 499, are returned as the
                // original response with a fresh body from the consumed text and the original
                // content type.
                MediaType contentType = response.body().contentType();
                ResponseBody body = ResponseBody.create(errorBody, contentType);
                Response.Builder builder = response.newBuilder();
                builder.body(body);
                return builder.build();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Response buildResponse(Response response, boolean isPayload) {
        try {
            ResponseBody responseBody = response.body();
            // The whole body is read into memory.
            String body = responseBody.string();
            if (isPayload) {
                Intrinsics.checkNotNullParameter(body, "value");
                // The raw text is saved before parsing, so a payloads body is cached even if the
                // parse below throws.
                PrefKey.SLIDES.save(body);
            }
            Object json;
            // After trimming, a leading '{' parses as an object and a leading '[' as an array.
            // Anything else, such as an empty 204 body, becomes {"message":"Success"}. A malformed
            // object or array throws JSONException, which intercept's catch handles.
            if (StringsKt.startsWith(
                    StringsKt.trim(body).toString(), "{", false)) {
                json = new JSONObject(body);
            } else if (StringsKt.startsWith(
                    StringsKt.trim(body).toString(), "[", false)) {
                json = new JSONArray(body);
            } else {
                JSONObject emptyJson = new JSONObject();
                emptyJson.put("message", "Success");
                json = emptyJson;
            }
            String value;
            value = json.toString();
            // The content type is carried over as it was, even when it is null.
            MediaType mediaType = responseBody.contentType();
            ResponseBody body1 = ResponseBody.create(value, mediaType);
            Response.Builder builder = response.newBuilder();
            builder.body(body1);
            return builder.build();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Keeps the error response's headers but forces status 200. The cache is parsed as a JSON
     * object, so cached array or malformed text throws JSONException, which intercept's catch
     * answers with the raw cached text instead.
     */
    public static Response fromCache(Response response) {
        try {
            JSONObject json = new JSONObject(getPreference("SLIDES", ""));
            MediaType mediaType = MediaType.get("application/json; charset=utf-8");
            String value = json.toString();
            ResponseBody body = ResponseBody.create(value, mediaType);
            Response.Builder builder = response.newBuilder();
            builder.code(200);
            builder.message("OK (from cache)");
            builder.body(body);
            return builder.build();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reads a stored string, falling back to the default when it is absent or the store is gone.
    private static String getPreference(String key, String defaultValue) {
        SharedPreferences preferences = AppPreferences.prefs;
        // Throws NullPointerException if AppPreferences.prefs is null at this first read.
        Intrinsics.checkNotNull(preferences);
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        SharedPreferences current = AppPreferences.prefs;
        if (current == null) {
            return defaultValue;
        }
        String value = current.getString(key, defaultValue);
        // A stored null string is also replaced by the default.
        return value == null ? defaultValue : value;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // throwable propagates. The RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
