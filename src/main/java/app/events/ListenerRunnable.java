package app.events;

import connectivity.Listener;
import java.util.ArrayList;
import java.util.Iterator;
import network.NetworkMonitor;

/**
 * Posted by NetworkStateCallback, so every listener call runs on the main looper.
 */
public final class ListenerRunnable implements Runnable {
    // 0 notifies listeners that the network is available; any other value is the lost case.
    public final int kind;
    public final NetworkMonitor owner;

    public ListenerRunnable(NetworkMonitor owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // owner.listeners must be an ArrayList. Changing the list from inside a callback
                // makes the iterator throw ConcurrentModificationException.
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
    }
}
