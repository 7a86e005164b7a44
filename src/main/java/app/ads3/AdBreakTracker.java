/*
 * Keeps a list of AdBreak objects tied to the current playlist item. The constructor subscribes
 * this instance to ON_DESTROY on the lifecycle dispatcher and to PLAYLIST_ITEM on the playlist
 * dispatcher. Each item change empties the list, and release() unsubscribes from the playlist
 * dispatcher only.
 */
package app.ads3;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.ads.AdBreak;

import lifecycle.LifecycleEvent;
import lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

import app.event.PlaylistItemEvent;

import listeners.PlayListener;

import app.core.events.PlaylistDispatcher;

import eventtypes.PlaylistEventType;

public final class AdBreakTracker
implements LifecycleObserver,
PlayListener {
    private List<AdBreak> adBreaks = new ArrayList();
    private PlaylistDispatcher playlistEvents;

    public AdBreakTracker(LifecycleEventDispatcher lifecycleEvents, PlaylistDispatcher playlistEventsParam) {
        // Kept so release() can unsubscribe from the same dispatcher it registered with.
        this.playlistEvents = playlistEventsParam;
        lifecycleEvents.addObserver(LifecycleEvent.ON_DESTROY, this);
        playlistEventsParam.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void release() {
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent playlistItemEvent) {
        this.adBreaks.clear();
    }
}
