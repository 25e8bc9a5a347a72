package app.rows

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.dispatch.CoroutineLambda
import app.store.AuthStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogCategory
import logging.LogSink
import model.Item
import model.WorkTimeType
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject
import org.koin.android.ext.android.get

/**
 * The MQTT client's callback: carries out the commands the backend publishes on /topic/<androidId>.
 *
 * A command is one JSON object in UTF-8: {"command": "<NAME>", "value": <only where NAME takes one>}.
 *   UPDATE_PAYLOAD          the payload changed: the main screen starts again and loads it
 *   CLEAN_CACHE             the downloads and the playback positions are cleared, then the main screen starts again
 *   LOGOUT                  the session ends (its tokens are dropped) and the main screen closes
 *   SCREENSHOT              the screen shown is captured and uploaded
 *   MUTE, UNMUTE            the main player's sound off / back to the payload's volume
 *   SEEK                    the main player's volume, value 0..100
 *   BG_MUTE, BG_UNMUTE, BG_SEEK   the same for the background player
 *   SYNC_STATUS             value true / false: synchronised playback on / off
 *   WORK_TIME               value: a WorkTimeType name
 * Anything else is logged and left.
 */
class MyMqttCallbackHandler(private val app: PelmenixApplication) : MqttCallbackExtended {

    private val authStore: AuthStore by lazy { app.get<AuthStore>() }

    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        LogSink.info(LogCategory.MQTT, "MQTTClient", "connection complete (reconnect=$reconnect)")
    }

    override fun connectionLost(cause: Throwable?) {
        LogSink.error(LogCategory.MQTT, "MQTTClient", "connection lost", cause)
        // Automatic reconnect is off: the client is built again once the 30 s throttle allows.
        Handler(Looper.getMainLooper()).postDelayed({ app.reconnectIfStale() }, 30000L)
    }

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        val text = String(message?.payload ?: return, Charsets.UTF_8)
        LogSink.info(LogCategory.MQTT, "MQTTClient", "message on $topic: $text")
        try {
            val json = JSONObject(text)
            val value = json.optString("value")
            when (json.optString("command")) {
                "UPDATE_PAYLOAD" -> raise(authStore.updatePayloadEvent)
                "CLEAN_CACHE" -> authStore.scope.launch {
                    withContext(Dispatchers.IO, CoroutineLambda(app, null, 8) as suspend CoroutineScope.() -> Any?)
                    withContext(Dispatchers.Main) { raise(authStore.cacheCleanEvent) }
                }
                "LOGOUT" -> {
                    authStore.tokenRepository.clear()
                    raise(authStore.logoutEvent)
                }
                "SCREENSHOT" -> raise(authStore.screenshotEvent)
                "MUTE" -> authStore.setAudioState.tryEmit(Item.MUTE to 0f)
                "UNMUTE" -> authStore.setAudioState.tryEmit(Item.UNMUTE to 0f)
                "SEEK" -> authStore.setAudioState.tryEmit(Item.SEEK to value.toFloat())
                "BG_MUTE" -> authStore.setBgVolumeState.tryEmit(Item.MUTE to 0f)
                "BG_UNMUTE" -> authStore.setBgVolumeState.tryEmit(Item.UNMUTE to 0f)
                "BG_SEEK" -> authStore.setBgVolumeState.tryEmit(Item.SEEK to value.toFloat())
                "SYNC_STATUS" -> authStore.statusChanged.tryEmit(value.toBooleanStrict())
                "WORK_TIME" -> authStore.workTime.tryEmit(WorkTimeType.valueOf(value))
                else -> LogSink.info(LogCategory.MQTT, "MQTTClient", "unknown command")
            }
        } catch (e: Exception) {
            LogSink.error(LogCategory.MQTT, "MQTTClient", "bad command", e)
        }
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
    }

    /** An event, not a state: true reaches the screen observing now, and a screen created later sees false. */
    private fun raise(event: MutableLiveData<Boolean>) {
        event.value = true
        event.value = false
    }
}
