package model

/** Category of a content item; UNDEFINED when the server sends none. */
enum class Category {
    UNDEFINED
}
