/*
 * Wraps a PlayerCommandSender, set once at construction, behind the MediaHandle type.
 */
package media.wrap;

import app.webplayer.PlayerCommandSender;

public final class MediaHolder implements MediaHandle {
    private final PlayerCommandSender delegate;

    public MediaHolder(PlayerCommandSender playerCommandSender) {
        this.delegate = playerCommandSender;
    }
}
