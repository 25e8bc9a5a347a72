package mqtt

import info.mqtt.android.service.MqttAndroidClient

/** Holds the app's MQTT client. */
class MqttSession(private val kind: Int) {
    var client: MqttAndroidClient? = null

    fun isConnected(): Boolean = client?.isConnected() == true
}
