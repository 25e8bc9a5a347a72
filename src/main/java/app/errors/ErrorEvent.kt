package app.errors

/** An error published once to a screen, with the message of its cause. */
class ErrorEvent(cause: Throwable) : Exception(cause.message, cause)
