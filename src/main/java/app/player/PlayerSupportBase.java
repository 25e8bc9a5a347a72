package app.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/**
 * Adds nothing to AbstractYouTubePlayerListener, so every callback keeps the inherited behaviour.
 */
public final class PlayerSupportBase extends AbstractYouTubePlayerListener {
}
