package logging

/** Category of a log entry; log_entries.category stores the name. */
enum class LogCategory {
    MQTT,
    CRASH,
    WORKER,
    NETWORK,
    STARTUP,
    ROOT,
    FCM
}
