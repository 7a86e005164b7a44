/*
 * Moves the player to a playlist entry: it reports a transition event, then sends a script command
 * through the player bridge.
 */
package app.playlist;

import app.core.events.SeekDispatcher;
import app.scheduling.PlaylistItemListener;

import playback.EventType;
import playback.PlaylistTransitionEvent;

import player.PlayerCommandSender;

public final class PlaylistItemController implements PlaylistItemListener {
    private final PlayerCommandSender playerBridge;
    private final SeekDispatcher eventTracker;

    public PlaylistItemController(PlayerCommandSender playerBridge, SeekDispatcher eventTracker) {
        this.playerBridge = playerBridge;
        this.eventTracker = eventTracker;
    }

    @Override
    public final void selectPlaylistItem(int index) {
        // The event goes out before the command is sent, and it carries a null payload.
        eventTracker.dispatch(EventType.PLAYLIST_ITEM_TRANSITION, new PlaylistTransitionEvent(null));
        // For index 3 this yields playlistItem(3);, so the string that is sent becomes
        // playerInstance.playlistItem(3);.
        String command = String.format("playlistItem(%s);", index);
        playerBridge.send(String.format("playerInstance.%s", command), true, true);
    }
}
