/*
 * Empty final subclass that adds nothing to the AbstractYouTubePlayerListener it extends.
 */
package app.player;

import app.youtube.AbstractYouTubePlayerListener;

public final class PlayerSupportBase extends AbstractYouTubePlayerListener {
}
