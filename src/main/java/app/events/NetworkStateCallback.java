/*
 * Relays ConnectivityManager network callbacks to the monitor's listeners. onAvailable posts a
 * ListenerRunnable with kind 0 and onLost one with kind 1.
 */
package app.events;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import network.NetworkMonitor;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final Handler handler;
    public final NetworkMonitor owner;

    public NetworkStateCallback(NetworkMonitor owner) {
        this.owner = owner;
        // Posting through a main-looper Handler makes listeners run on the main thread, not on the
        // callback's thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onAvailable(Network network) {
        this.handler.post(new ListenerRunnable(this.owner, 0));
    }

    @Override
    public final void onLost(Network network) {
        this.handler.post(new ListenerRunnable(this.owner, 1));
    }
}
