package vc

data class RegistrationResponseDto(
    val deviceToken: String,
    val id: Long
)
