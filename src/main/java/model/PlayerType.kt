package model

/** Player of a device group; [value] is the name the server sends. */
enum class PlayerType {
    SIMPLE,
    PRESENTATION_WITH_TIME;

    val value: String get() = name

    companion object {
        val allTypes: List<PlayerType> = entries
    }
}
