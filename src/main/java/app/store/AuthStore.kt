package app.store

import androidx.lifecycle.MutableLiveData
import app.auth.TokenRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import model.Item
import model.WorkTimeType

/** App-wide session events, and the scope that background auth work runs on. */
class AuthStore(@JvmField val tokenRepository: TokenRepository) {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val refreshCompleted = MutableLiveData<Boolean>()
    val logoutEvent = MutableLiveData<Boolean>()
    val updatePayloadEvent = MutableLiveData<Boolean>()
    val cacheCleanEvent = MutableLiveData<Boolean>()

    // Remote commands for the player screens (fed by the MQTT command handler).
    val statusChanged = MutableSharedFlow<Boolean>(extraBufferCapacity = 16)
    val workTime = MutableSharedFlow<WorkTimeType>(extraBufferCapacity = 16)
    val setAudioState = MutableSharedFlow<Pair<Item, Float>>(extraBufferCapacity = 16)
    val setBgVolumeState = MutableSharedFlow<Pair<Item, Float>>(extraBufferCapacity = 16)

    // The screenshot command (MQTT): MainActivity captures its screen and uploads it.
    val screenshotEvent = MutableLiveData<Boolean>()
}
