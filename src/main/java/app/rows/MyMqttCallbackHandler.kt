package app.rows

import logging.LogCategory
import logging.LogSink
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttMessage

/** The MQTT client's callback. It logs what happens on the connection; the commands that arrive are not carried out yet. */
class MyMqttCallbackHandler(private val app: PelmenixApplication) : MqttCallbackExtended {
    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        LogSink.info(LogCategory.MQTT, "MQTTClient", "connection complete (reconnect=$reconnect)")
    }

    override fun connectionLost(cause: Throwable?) {
        LogSink.error(LogCategory.MQTT, "MQTTClient", "connection lost", cause)
    }

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        LogSink.info(LogCategory.MQTT, "MQTTClient", "message on $topic")
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
    }
}
