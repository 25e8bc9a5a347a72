/*
 * Wraps a NetworkMonitor and a kind code as a Kotlin Function0. When invoked, it walks the owner's
 * listener list in order and calls onNetworkAvailable on each listener for kind 0, or
 * onNetworkLost for any other kind.
 */
package app.events;

import connectivity.Listener;
import kotlin.jvm.functions.Function0;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.Unit;
import network.NetworkMonitor;

public final class ListenerNotifier implements Function0 {
    // 0 notifies listeners that the network is available; any other value is the lost case.
    public final int kind;
    public final NetworkMonitor owner;

    public ListenerNotifier(NetworkMonitor owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The owner's listeners field is cast to ArrayList, so it must hold one. Adding or
                // removing a listener from inside a callback would make this iterator throw
                // ConcurrentModificationException.
                ArrayList listeners = (ArrayList) this.owner.listeners;
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((Listener) it.next()).onNetworkAvailable();
                }
                break;
            }
            default: {
                ArrayList listeners = (ArrayList) this.owner.listeners;
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    // Each listener is told that the network is lost.
                    ((Listener) it.next()).onNetworkLost();
                }
                break;
            }
        }
        // Function0 must return a value, so Unit.INSTANCE is returned and callers get no result.
        return Unit.INSTANCE;
    }
}
