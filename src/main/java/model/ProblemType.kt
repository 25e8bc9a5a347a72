package model

/** Problem a device is told to show. */
enum class ProblemType {
    BLUE_SCREEN;

    companion object {
        /** The type with that name, or null for an empty or unknown name. */
        fun fromName(name: String?): ProblemType? = entries.firstOrNull { it.name == name }
    }
}
