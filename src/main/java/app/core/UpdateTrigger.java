/*
 * Sends message 2 to the host handler when the host is enabled, or when it is disabled but marked
 * pending.
 */
package app.core;

public final class UpdateTrigger {
    public final PlaybackHost host;

    public UpdateTrigger(PlaybackHost host) {
        this.host = host;
    }

    public final void trigger() {
        PlaybackHost host = this.host;
        if (host.enabled) {
            // Throws NullPointerException when an enabled host has no listener, before any message
            // is sent.
            host.listener.getClass();
        } else if (!host.pending) {
            return;
        }
        host.handler.sendMessage(2);
    }
}
