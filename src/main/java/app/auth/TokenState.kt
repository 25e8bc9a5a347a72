package app.auth

/** The tokens in use, loaded from the store; the interceptors read the fields on every call. */
class TokenState(@JvmField val store: TokenStore) {
    @JvmField @Volatile var accessToken: String = store.read(TokenStore.ACCESS)

    @JvmField @Volatile var refreshToken: String = store.read(TokenStore.REFRESH)

    /** The session's own token: the refresh token, or the access token while none is held. */
    val token: String
        get() = refreshToken.ifEmpty { accessToken }
}
