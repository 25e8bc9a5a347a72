package model

/** Outcome of a token refresh: retryable failures are tried again later. */
enum class RefreshTokensResult {
    SUCCESS,
    RETRYABLE_FAILURE,
    PERMANENT_FAILURE
}
