package app.errors

import java.io.IOException

// Thrown inside OkHttp interceptors, so they are IOExceptions: OkHttp hands those to the caller.

/** The backend refused the token (HTTP 401); a token refresh may help. */
class ApiException(message: String) : IOException(message) {
    val description: String get() = message.orEmpty()
}

/** The backend refused the request (HTTP 400 to 405). */
class NetworkException(message: String) : IOException(message)

/** The backend failed to give the payload, and none was saved earlier. */
class PayloadException(message: String) : IOException(message)

/** The backend failed (HTTP 5xx) or could not be reached. */
class ServerException(message: String) : IOException(message)
