package logging

/** Level of a log entry; [code] is what log_entries.level stores. NONE is never stored. */
enum class LogLevel(val code: Char) {
    DEBUG('D'),
    INFO('I'),
    WARN('W'),
    ERROR('E'),
    NONE('N')
}
