package environment

enum class AppEnvironment {
    PELMENIX_VISION
}
