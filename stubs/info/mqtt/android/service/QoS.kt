/*
 * Replacement for QoS of the unserved library com.github.hannesa2:paho.mqtt.android
 * (info.mqtt.android.service): the MQTT quality-of-service level, with only the level the app uses.
 */
package info.mqtt.android.service

enum class QoS(val value: Int) {
    AtLeastOnce(1)
}
