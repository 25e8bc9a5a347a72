package registration

import advertising.AuthRepository
import androidx.lifecycle.MutableLiveData
import app.auth.TokenRepository
import app.device.BaseViewModel
import com.pelmenix.common.data.remote.request.auth.RefreshTokensRq
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.RegistrationStatus
import app.dto.RegistrationResponseDto

/**
 * Registers the device (registerTask), then asks the backend every [POLL_INTERVAL_MS] whether an
 * operator has approved it. The approval carries a refresh token, which is exchanged for the
 * device's tokens (stored in the TokenRepository); then playContent is published. Failures go to
 * error; register() may then be called again.
 */
class RegistrationViewModel(
    val repository: AuthRepository,
    private val tokenRepository: TokenRepository,
) : BaseViewModel() {

    val registrationResult = MutableLiveData<RegistrationResponseDto>()

    val playContent = MutableLiveData<TokenRepository>()

    /** True while a registration runs. */
    val busy = MutableStateFlow(false)

    /** The registration id the backend gave (the device token), under which its approval is asked for. */
    var sessionToken: String = ""

    fun register() {
        if (!busy.compareAndSet(expect = false, update = true)) return
        val job = viewModelScope.launch {
            loading.value = true
            registerTask(this@RegistrationViewModel)
            loading.value = false
            while (true) {
                val status = repository.getRegistrationStatus(sessionToken)
                if (status.status == RegistrationStatus.APPROVED) {
                    check(repository.refreshAndStoreTokens(RefreshTokensRq(status.refreshToken))) { "No tokens for the approved device" }
                    break
                }
                delay(POLL_INTERVAL_MS)
            }
            playContent.value = tokenRepository
        }
        job.invokeOnCompletion { busy.value = false }
    }

    companion object {
        const val POLL_INTERVAL_MS = 5_000L
    }
}
