package connection

import app.rows.MqttConfig
import app.rows.PelmenixApplication
import logging.LogCategory
import logging.LogSink
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

/** Result of connectMqtt: once connected with this config's token, the device's topic is subscribed. */
class ConnectionListener(private val kind: Int, private val app: PelmenixApplication, private val config: MqttConfig) : IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        LogSink.info(LogCategory.MQTT, "MQTTClient", "connected")
        app.lastToken = config.password
        app.subscribeToUserTopic()
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        LogSink.error(LogCategory.MQTT, "MQTTClient", "connect failed", exception)
    }
}
