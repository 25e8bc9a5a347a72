package model

/** Kind of a content item; the server sends the constant name. */
enum class ContentType {
    IMAGE,
    VIDEO,
    AUDIO,
    LOCAL_VIDEO,
    STREAM_VIDEO,
    HTTP_STREAM_VIDEO,
    YOUTUBE_VIDEO,
    URL,
    TEXT,
    PDF,
    SLIDES,
    UNKNOWN
}
