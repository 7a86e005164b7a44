/*
 * Tracks timed metadata cues for the current playlist item and tells each CueListener when a cue
 * is reached. A new playlist item resets the cues through setCues. That cancels the old player
 * messages and schedules one message per cue on the ExoPlayer wrapper, which calls back into
 * onScheduledCue. Cues reached before onPlay wait as QUEUED and fire on play, and seeks re-arm
 * every cue. All these paths read and write the shared cueStates map.
 */
package app.cues;

import com.google.android.exoplayer2.PlayerMessage;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.core.events.ListenerRegistry;
import app.media.model.MediaHolder;
import app.scheduling.ExoPlayerWrapper;

import playback.PlaybackPlayer;

import eventdata.PlayEvent;
import eventdata.PlaylistItemEvent;
import eventdata.PositionEvent;
import eventdata.CueEvent;

import listeners.PositionListener;
import listeners.PlayListener;
import listeners.PlaylistListener;
import listeners.CueListener;

import providers.PlayerProvider;

import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SeekEventType;

public final class AdCueTracker implements PlaybackPlayer.PlaybackEventListener, PositionListener, PlayListener, PlaylistListener {

    private final ListenerRegistry<PlaylistEventType> playlistEvents;
    private final ListenerRegistry<PlayerEventType> playerEvents;
    private final ListenerRegistry<SeekEventType> seekEvents;
    public HashMap<ExternalMetadata, CueState> cueStates;
    private PlaybackPlayer player;
    private boolean playing;
    private PlayerProvider playerProvider;
    private ArrayList<PlayerMessage> pendingMessages;
    public Set<CueListener> cueListeners;

    public AdCueTracker(ListenerRegistry<SeekEventType> seekEvents,
                        ListenerRegistry<PlayerEventType> playerEvents,
                        ListenerRegistry<PlaylistEventType> playlistEvents,
                        PlayerProvider playerProvider) {
        this.cueStates = new HashMap<>();
        this.playing = false;
        this.pendingMessages = new ArrayList<>();
        // A copy-on-write set lets a listener add or remove listeners during fireCue's loop
        // without a ConcurrentModificationException.
        this.cueListeners = new CopyOnWriteArraySet<>();
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;
        playerEvents.addListener(PlayerEventType.PLAY, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        seekEvents.addListener(SeekEventType.SEEK, this);
        this.playerProvider = playerProvider;
    }

    private void onScheduledCue(ExternalMetadata cue) {
        if (playing) {
            // A cue already FIRED is skipped, so repeated messages for the same cue fire it only
            // once while playing.
            if (cueStates.get(cue) != CueState.FIRED) {
                fireCue(cue);
            }
        } else {
            // While not playing, the cue is held even if it fired before, and onPlay fires it
            // later.
            cueStates.put(cue, CueState.QUEUED);
        }
    }

    private void fireCue(ExternalMetadata cue) {
        cue.b();
        cue.c();
        cue.a();
        // The state becomes FIRED before listeners run, so a message arriving for this cue during
        // notification will not fire it again.
        cueStates.put(cue, CueState.FIRED);
        CueEvent event = new CueEvent(player, cue);
        Iterator<CueListener> it = cueListeners.iterator();
        while (it.hasNext()) {
            it.next().onCue(event);
        }
    }

    public final void setCues(List<ExternalMetadata> cues) {
        // Old states and messages are dropped first, so a null or empty list leaves no cues and
        // nothing scheduled.
        cueStates.clear();
        Iterator<PlayerMessage> it = pendingMessages.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
        pendingMessages.clear();
        if (cues != null && cues.size() > 0) {
            Iterator<ExternalMetadata> it2 = cues.iterator();
            while (it2.hasNext()) {
                cueStates.put(it2.next(), CueState.NOT_FIRED);
            }
            scheduleCues();
        }
    }

    @Override
    public final void setPlayer(PlaybackPlayer player) {
        this.player = player;
    }

    // After a seek every cue is re-armed; cues spanning the new position are queued
    @Override
    public final void onPosition(PositionEvent event) {
        Iterator<ExternalMetadata> it = cueStates.keySet().iterator();
        while (it.hasNext()) {
            // Putting to an existing key changes no structure, so this loop and the next can write
            // while iterating keySet.
            cueStates.put(it.next(), CueState.NOT_FIRED);
        }
        Iterator<ExternalMetadata> it2 = cueStates.keySet().iterator();
        while (it2.hasNext()) {
            ExternalMetadata cue = it2.next();
            double position = event.getPosition();
            // The check is inclusive at both ends: with c() = 10 and a() = 20, positions 10, 15
            // and 20 all queue the cue.
            if (position >= cue.c() && position <= cue.a()) {
                cueStates.put(cue, CueState.QUEUED);
            }
        }
    }

    @Override
    public final void onPlay(PlayEvent event) {
        playing = true;
        // Each play schedules a fresh message per cue on top of any still pending, and the FIRED
        // check in onScheduledCue keeps the repeats from firing twice.
        scheduleCues();
        HashMap<ExternalMetadata, CueState> states = cueStates;
        if (states != null) {
            Iterator<ExternalMetadata> it = states.keySet().iterator();
            while (it.hasNext()) {
                ExternalMetadata cue = it.next();
                if (cueStates.get(cue) == CueState.QUEUED) {
                    fireCue(cue);
                }
            }
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Clearing the flag makes cues reached before the next onPlay queue instead of fire.
        playing = false;
        setCues(event.getPlaylistItem().getMetadata());
    }

    // Asks the player to call back at each cue's start time (in milliseconds)
    private void scheduleCues() {
        HashMap<ExternalMetadata, CueState> states = cueStates;
        if (states != null) {
            Iterator<ExternalMetadata> it = states.keySet().iterator();
            while (it.hasNext()) {
                ExternalMetadata cue = it.next();
                // With no wrapper yet, no message is scheduled, and the cue waits for a later
                // scheduleCues call from onPlay.
                if ((ExoPlayerWrapper) ((MediaHolder) playerProvider.getHolder()).playerWrapper != null) {
                    AdCueTracker self = this;
                    // The cast truncates, so c() = 12.3456 gives a message time of 12345.
                    PlayerMessage message = ((ExoPlayerWrapper) ((MediaHolder) playerProvider.getHolder()).playerWrapper)
                            .scheduleMessage((int) (cue.c() * 1000), cue, metadata -> self.onScheduledCue(metadata));
                    pendingMessages.add(message);
                }
            }
        }
    }

    /**
     * QUEUED waits for onPlay, and FIRED blocks onScheduledCue until setCues or a seek resets the
     * state to NOT_FIRED.
     */
    enum CueState {
        NOT_FIRED,
        QUEUED,
        FIRED
    }
}
