package app.di

import android.content.Context
import app.auth.TokenRepository
import app.network.Constants
import logging.LogCategory
import logging.LogSink
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.scope.Scope
import device.AppInfo

/**
 * Puts the app's headers on every request of both clients: Connection, Remember, the app version,
 * the user agent, and the session's token as a bearer token when one is held. DevicesInterceptor,
 * next in the chain, replaces that Authorization with the access token on all but refresh calls.
 */
class AppHeaderInterceptor(private val scope: Scope) : Interceptor {
    // Singletons of the graph, taken from it once: the context now, the tokens at the first request.
    private val context = scope.get<Context>()
    private val tokens by lazy { scope.get<TokenRepository>() }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Outside the try: a failure to read the version is not hidden.
        val appVersion = AppInfo.versionName(context)
        val builder = chain.request().newBuilder()
        try {
            builder.addHeader("Connection", "close")
            builder.addHeader("Remember", "true")
            builder.addHeader("X-App-Version", appVersion)
            builder.addHeader("X-User-Agent", Constants.USER_AGENT)
            val token = tokens.state.token
            if (token.isNotEmpty()) {
                builder.header("Authorization", "Bearer $token")
            }
        } catch (e: Exception) {
            // The request still goes out, with the headers set so far.
            LogSink.log(LogCategory.NETWORK, "AppHeaderInterceptor", "TTT", e)
        }
        return chain.proceed(builder.build())
    }
}
