/*
 * Repeats an MQTT subscribe on the session's client; a failure is logged under MQTT, not rethrown.
 */
package retry

import logging.LogCategory
import logging.LogSink
import mqtt.MqttSession
import org.eclipse.paho.client.mqttv3.IMqttActionListener

/** A subscribe tried again later, after the client refused it. */
class RetrySubscribe(
    private val session: MqttSession,
    private val topic: String,
    private val qos: Int,
    private val listener: IMqttActionListener,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            // The client is read when this runs; a null client throws, and that is logged below.
            session.client!!.subscribe(topic, qos, null, listener)
        } catch (e: Exception) {
            LogSink.error(LogCategory.MQTT, "MQTTClient", "subscribe retry failed", e)
        }
    }
}
