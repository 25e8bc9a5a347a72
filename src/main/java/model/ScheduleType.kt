package model

/** Schedule kind of a content item; UNDEFINED when the server sends none. */
enum class ScheduleType {
    UNDEFINED
}
