package connection

import android.os.Handler
import android.os.Looper
import app.rows.MqttConfig
import app.rows.PelmenixApplication
import logging.LogCategory
import logging.LogSink
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

/**
 * Result of connectMqtt: once connected with this config's token, the device's topic is subscribed;
 * a failed connect is tried again once the 30 s throttle of reconnectIfStale allows.
 */
class ConnectionListener(private val kind: Int, private val app: PelmenixApplication, private val config: MqttConfig) : IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        LogSink.info(LogCategory.MQTT, "MQTTClient", "connected")
        app.lastToken = config.password
        app.subscribeToUserTopic()
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        LogSink.error(LogCategory.MQTT, "MQTTClient", "connect failed", exception)
        Handler(Looper.getMainLooper()).postDelayed({ app.reconnectIfStale() }, 30000L)
    }
}
