package app.network;

import android.content.SharedPreferences;

import androidx.appcompat.widget.w_2;
import androidx.room.r1_2;
import androidx.room.x0;

import app.auth.TokenRepository;
import app.errors.ApiException;
import app.errors.NetworkException;
import app.errors.PayloadException;
import app.errors.ServerException;
import app.model.ErrorCode;
import app.prefs.PrefKey;
import app.store.AuthStore;
import app.util.Logger;

import bh.c_2;

import fj.a0_2;
import fj.d0_2;
import fj.e1_2;
import fj.f0;
import fj.g0_2;
import fj.h0_2;
import fj.q0_2;
import fj.v0;
import fj.w0_2;
import fj.y0_2;
import fj.z0_2;

import java.util.ArrayList;
import java.util.Iterator;

import ki.t_2;

import kj.h;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ni.v_2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DevicesInterceptor implements f0 {

    public final AuthStore deviceRepository;

    public final TokenRepository auth;

    public DevicesInterceptor(TokenRepository auth, AuthStore deviceRepository) {
        this.auth = auth;
        this.deviceRepository = deviceRepository;
    }

    @Override
    public final w0_2 a(h chain) {
        try {
            w_2 originalRequest = chain.e;
            String url = ((d0_2) originalRequest.D).i;
            String api = StringsKt.substringAfter(url, "api/", url);
            boolean isPayload = api.equals("v3/devices/payloads");
            boolean isRefresh = StringsKt.contains(
                    url, "devices/refresh", false);
            w_2 newRequest;
            if (isRefresh) {
                newRequest = originalRequest;
            } else {
                c_2 builder = originalRequest.K();
                builder.o("Authorization", "Bearer " + auth.state.accessToken);
                newRequest = new w_2(builder);
            }
            try {
                w0_2 response = chain.b(newRequest);
                if (response.R) {
                    return buildResponse(response, isPayload);


                } else {
                    int ress = response.F;
                    if (ress == 401) {
                        response.close();
                        throw new ApiException(isRefresh ? "Refresh token expired" : "Access token expired");
                    }
                    String body = response.I.s();

                    if (isPayload) {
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
                Logger.log(this, "TTT");
                if (isPayload) {
                    String cachedJson = getPreference("SLIDES", "");
                    if (cachedJson.length() > 0) {
                        h0_2 mediaType = g0_2.b("application/json; charset=utf-8");
                        String responseBody1 = getPreference("SLIDES", "");

                        fj.x0 responseBody = y0_2.a(responseBody1, mediaType);

                        c7.a_2 platform = e1_2.m;
                        ArrayList headers = new ArrayList(20);

                        q0_2 protocol = q0_2.HTTP_1_1;
                        String message = "OK (from cache)";
                        int status = 200;

                        a0_2 headers1 = new a0_2((String[]) headers.toArray(new String[0]));
                        return new w0_2(originalRequest, protocol, message, status,
                                null, headers1, responseBody, null, null, null, null, 0L, 0L,
                                null, platform);
                    }
                }
                String msg = ex.getMessage();
                if (msg == null) {
                    msg = "Server error";
                }
                throw new ServerException(msg);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final w0_2 handleErrorResponse(
            boolean isPayload, w0_2 response, String errorBody) {
        try {
            String message = "";
            String error = "";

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
                    message = "Invalid error response";
                }
            }


            Iterable codes = ErrorCode.codes;
            Object itemObject;
            ErrorCode itemObject2 = null;
            Iterator it = codes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    itemObject = null;
                    break;
                }
                itemObject = it.next();
                ErrorCode item = (ErrorCode) itemObject;
                if (item.code.equals(error)) {
                    break;
                }
            }
            ErrorCode errorCode = (ErrorCode) itemObject;

            if (errorCode == null) {
                itemObject2 = ErrorCode.UNDEFINED;
            } else {
                itemObject2 = errorCode;
            }
            if (itemObject2 == ErrorCode.DEVICE_NOT_FOUND) {
                v_2.t(
                        this.deviceRepository.scope,
                        null,
                        null,
                        new r1_2(this.deviceRepository, null, 11),
                        3);
            }
            int code = response.F;
            if (400 <= code && code < 406) {
                if (message.length() == 0)
                    message = "Bad Request " + response.C.D;
                throw new NetworkException(message);
            } else if (500 <= code && code < 600) {
                if (isPayload) {
                    if (message.length() == 0)
                        message = "Payloads (Server Error)";
                    throw new PayloadException(message);
                } else {
                    if (message.length() == 0)
                        message = "Server Error " + response.C.D;
                    throw new ServerException(message);
                }
            } else {
                h0_2 contentType = response.I.k();
                fj.x0 body = y0_2.a(errorBody, contentType);
                v0 builder = response.a();
                builder.g = body;
                return builder.a();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static w0_2 buildResponse(w0_2 response, boolean isPayload) {
        try {
            z0_2 responseBody = response.I;
            String body = responseBody.s();
            if (isPayload) {
                Intrinsics.checkNotNullParameter(body, "value");
                PrefKey.SLIDES.save(body);
            }
            Object json;
            if (t_2.f0(
                    StringsKt.trim(body).toString(), "{")) {
                json = new JSONObject(body);
            } else if (t_2.f0(
                    StringsKt.trim(body).toString(), "[")) {
                json = new JSONArray(body);
            } else {
                JSONObject emptyJson = new JSONObject();
                emptyJson.put("message", "Success");
                json = emptyJson;
            }


            String value;

            value = json.toString();

            h0_2 mediaType = responseBody.k();

            fj.x0 body1 = y0_2.a(value, mediaType);


            v0 builder = response.a();
            builder.g = body1;
            return builder.a();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static w0_2 fromCache(w0_2 response) {
        try {
            JSONObject json = new JSONObject(getPreference("SLIDES", ""));
            h0_2 mediaType = g0_2.b("application/json; charset=utf-8");

            String value = json.toString();

            fj.x0 body = y0_2.a(value, mediaType);
            v0 builder = response.a();
            builder.c = 200;
            builder.d = "OK (from cache)";
            builder.g = body;
            return builder.a();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reads a stored string, falling back to the default when it is absent or the store is gone.
    private static String getPreference(String key, String defaultValue) {
        SharedPreferences preferences = x0.a;
        Intrinsics.checkNotNull(preferences);
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        SharedPreferences current = x0.a;
        if (current == null) {
            return defaultValue;
        }
        String value = current.getString(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
