/*
 * Logs a subscribe's outcome under MQTT, source MQTTClient: info on success, error with its cause
 * on failure.
 */
package subscriptions

import logging.LogCategory
import logging.LogSink
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

/** Result of subscribing to the device's topic. */
class SubscribeListener(private val topic: String, private val kind: Int) : IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        LogSink.info(LogCategory.MQTT, "MQTTClient", "subscribed to $topic")
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        // A null exception still logs the error, only without a stack trace.
        LogSink.error(LogCategory.MQTT, "MQTTClient", "subscribe to $topic failed", exception)
    }
}
