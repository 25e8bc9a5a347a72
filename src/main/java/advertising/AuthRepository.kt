package advertising

import app.auth.TokenRepository
import com.pelmenix.common.data.remote.request.auth.RefreshTokensRq
import com.pelmenix.common.data.remote.request.auth.RegistrationRq
import app.errors.ApiException
import app.errors.NetworkException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import model.RefreshTokensResult
import prefs.AuthPrefKeys
import app.network.AuthRemoteApi

/**
 * Wraps the remote auth API and writes tokens into the token store only after a response carries a
 * usable access token.
 */
class AuthRepository(
    private val remoteApi: AuthRemoteApi,
    private val sessionStore: TokenRepository,
) {
    suspend fun checkConnection(): Boolean = remoteApi.ping().isSuccessful

    suspend fun register(rq: RegistrationRq) =
        remoteApi.register(rq).mapToDto()

    suspend fun getRegistrationStatus(registrationId: String) =
        remoteApi.getRegistrationStatus(registrationId).mapToDto()

    /**
     * Only acts when the stored session has no refresh token. It then copies a non-blank access
     * token from the old preference key into the store with an empty refresh token and returns
     * true. Otherwise it returns false and nothing is written.
     */
    suspend fun refreshStoredSession(): Boolean {
        val storedSession = sessionStore.current()
        if (storedSession.refreshToken.isNotBlank()) return false

        // Moves an access token kept under the old preference key into the token store.
        val migratedAccessToken = AuthPrefKeys.ACCESS_TOKEN.get().orEmpty()
        if (migratedAccessToken.isBlank()) return false

        sessionStore.save(
            accessToken = migratedAccessToken,
            refreshToken = "",
        )
        return true
    }

    suspend fun refreshAndStoreTokens(rq: RefreshTokensRq): Boolean {
        rq.refreshToken
        val response = remoteApi.refreshTokens(rq)
        if (!response.isSuccessful) {
            response.errorBody()?.string()
            return false
        }

        // A non-success response or a blank access token returns false without touching the store.
        // A missing refresh token in the body is saved as an empty string.
        if (response.body()?.accessToken.isNullOrBlank()) {
            return false
        } else {
            sessionStore.save(
                accessToken = response.body()?.accessToken.orEmpty(),
                refreshToken = response.body()?.refreshToken.orEmpty(),
            )
            return true
        }
    }

    /**
     * Maps each outcome to a retry decision. A non-success response or a blank token is retryable.
     * ApiException and NetworkException are permanent. Any other exception is retryable.
     */
    suspend fun refreshTokens(): RefreshTokensResult {
        try {
            val response = remoteApi.refreshSession()
            if (!response.isSuccessful) return RefreshTokensResult.RETRYABLE_FAILURE

            val accessToken = response.body()?.accessToken.orEmpty()
            val refreshToken = response.body()?.refreshToken.orEmpty()
            // Both tokens must be present, so a body with only an access token is not saved and
            // counts as retryable.
            if (accessToken.isBlank() || refreshToken.isBlank()) {
                return RefreshTokensResult.RETRYABLE_FAILURE
            }

            sessionStore.save(accessToken, refreshToken)
            return RefreshTokensResult.SUCCESS
        } catch (error: ApiException) {
            return RefreshTokensResult.PERMANENT_FAILURE
        } catch (error: NetworkException) {
            return RefreshTokensResult.PERMANENT_FAILURE
        } catch (error: Exception) {
            error.message
            return RefreshTokensResult.RETRYABLE_FAILURE
        }
    }

    /**
     * Calls refreshTokens repeatedly until it returns SUCCESS or PERMANENT_FAILURE, waiting 30
     * seconds after each retryable failure. If every attempt fails in a retryable way, this never
     * returns.
     */
    suspend fun refreshTokensWithBackoff() {
        while (true) {
            when (refreshTokens()) {
                // Both terminal results clear the access token kept under the old preference key
                // before returning.
                RefreshTokensResult.SUCCESS -> {
                    AuthPrefKeys.ACCESS_TOKEN.clear()
                    return
                }
                RefreshTokensResult.RETRYABLE_FAILURE -> {
                    delay(30_000L.toDuration(DurationUnit.MILLISECONDS))
                }
                RefreshTokensResult.PERMANENT_FAILURE -> {
                    AuthPrefKeys.ACCESS_TOKEN.clear()
                    return
                }
            }
        }
    }

    companion object
}
