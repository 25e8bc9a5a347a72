/*
 * Pairs a c_2 named mutex with an optional MqttApplication subscriber, as a value compared by both
 * fields. The subscriber starts null and can be assigned later; mutex is fixed at construction.
 */
package app.session;

import app.core.MqttApplication;

import kotlin.jvm.internal.Intrinsics;

import vi.c_2;

public final class Dependency2 {
    public final c_2 mutex;
    public MqttApplication subscriber;

    public Dependency2(c_2 mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    /**
     * Equal when mutex is equal and subscribers are both null or equal.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Dependency2) {
                Dependency2 dependency = (Dependency2) obj;
                if (this.mutex.equals(dependency.mutex) && Intrinsics.areEqual(this.subscriber, dependency.subscriber)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The hash includes subscriber, so it changes once subscriber is assigned.
     */
    public final int hashCode() {
        int hashCode = this.mutex.hashCode() * 31;
        MqttApplication subscriber = this.subscriber;
        return hashCode + (subscriber == null ? 0 : subscriber.hashCode());
    }

    public final String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ")";
    }
}
