package app.network

import com.pelmenix.common.data.remote.request.auth.RefreshTokensRq
import com.pelmenix.common.data.remote.request.auth.RegistrationRq
import com.pelmenix.common.data.remote.response.auth.RefreshTokensResponse
import com.pelmenix.common.data.remote.response.auth.RegistrationResponse
import com.pelmenix.common.data.remote.response.auth.RegistrationStatusResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Registration and tokens; the refresh paths carry no access token (see DevicesInterceptor). */
interface AuthRemoteApi {
    @GET("v3/devices/ping")
    suspend fun ping(): Response<Unit>

    @POST("v3/devices/register")
    suspend fun register(@Body rq: RegistrationRq): RegistrationResponse

    @GET("v3/devices/registration/{registrationId}")
    suspend fun getRegistrationStatus(@Path("registrationId") registrationId: String): RegistrationStatusResponse

    @POST("v3/devices/refresh")
    suspend fun refreshTokens(@Body rq: RefreshTokensRq): Response<RefreshTokensResponse>

    /** Exchanges the session's own token (sent by the header interceptor) for a new pair. */
    @POST("v3/devices/refresh/session")
    suspend fun refreshSession(): Response<RefreshTokensResponse>
}
