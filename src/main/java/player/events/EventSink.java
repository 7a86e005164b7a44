/*
 * Collects HLS metadata cues and dispatches each as a cue-parsed event to two metadata
 * dispatchers. Cues in the cues list are emitted by onBufferChange when the buffered end passes
 * their start. emitCue holds cues in pendingCues until flushPendingCues sets ready. Setup and
 * error events reset all of this, so each session starts with no cues, not ready and no recorded
 * buffer end.
 */
package player.events;

import java.util.ArrayList;
import java.util.List;

import cue.MetadataCue;

import app.core.events.BaseEventDispatcher;
import app.core.events.BufferDispatcher;
import app.core.events.MetadataDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.SetupDispatcher;

import event.BufferChangeEvent;
import app.event.ErrorEvent;
import event.MetadataCueParsedEvent;

import eventtypes.BufferEventType;
import eventtypes.MetadataEventType;
import eventtypes.PlayerEventType;
import eventtypes.SetupEventType;

import listener.OnBufferChangeListener;
import listener.OnErrorListener;

import player2.PlaybackPlayer;

import session.SessionEvent;
import session.SessionListener;

public final class EventSink implements SessionListener, OnBufferChangeListener, OnErrorListener {
    private PlaybackPlayer player;
    /**
     * Package-visible so the HLS handler can add cues directly; they wait here until the buffered
     * range reaches their start.
     */
    List<MetadataCue> cues;
    private List<MetadataCue> pendingCues;
    /**
     * -1 marks that no buffer event has been seen yet, so the first forward move scans from just
     * above -1 and includes cues starting at 0.
     */
    private double lastPosition = -1.0;
    public boolean ready = false;
    private final MetadataDispatcher primaryDispatcher;
    private final MetadataDispatcher secondaryDispatcher;
    private final BufferDispatcher bufferDispatcher;
    private final SetupDispatcher setupDispatcher;
    private final PlaybackStateDispatcher playbackStateDispatcher;

    public EventSink(MetadataDispatcher primaryDispatcher, MetadataDispatcher secondaryDispatcher, BufferDispatcher bufferDispatcher, SetupDispatcher setupDispatcher, PlaybackStateDispatcher playbackStateDispatcher) {
        this.primaryDispatcher = primaryDispatcher;
        this.secondaryDispatcher = secondaryDispatcher;
        this.bufferDispatcher = bufferDispatcher;
        this.setupDispatcher = setupDispatcher;
        this.playbackStateDispatcher = playbackStateDispatcher;
        resetCues();
        bufferDispatcher.addListener(BufferEventType.BUFFER_CHANGE, this);
        setupDispatcher.addListener(SetupEventType.SETUP, this);
        playbackStateDispatcher.addListener(PlayerEventType.ERROR, this);
    }

    private void emitCuesInRange(double from, double to) {
        for (int i = 0; i < this.cues.size(); i++) {
            MetadataCue cue = this.cues.get(i);
            // Both ends are inclusive, and cues stay in the list after emission, so a cue is
            // emitted again whenever a later range covers it.
            if (from <= cue.getStart() && cue.getStart() <= to) {
                emitCue(cue);
            }
        }
    }

    @Override
    public final void onSetup(SessionEvent sessionEvent) {
        resetCues();
        this.player = sessionEvent.getPlayer();
    }

    public final void resetCues() {
        this.cues = new ArrayList <> ();
        this.pendingCues = new ArrayList <> ();
        this.ready = false;
        this.lastPosition = -1.0d;
    }

    public final void emitCue(MetadataCue cue) {
        if (!this.ready) {
            this.pendingCues.add(cue);
            return;
        }
        MetadataCueParsedEvent cueParsedEvent = new MetadataCueParsedEvent(this.player, cue);
        BaseEventDispatcher baseEventDispatcher = this.primaryDispatcher;
        MetadataEventType eventType = MetadataEventType.METADATA_CUE_PARSED;
        baseEventDispatcher.dispatch(eventType, cueParsedEvent);
        this.secondaryDispatcher.dispatch(eventType, cueParsedEvent);
    }

    @Override
    public final void onError(ErrorEvent errorEvent) {
        resetCues();
    }

    @Override
    public final void onBufferChange(BufferChangeEvent bufferChangeEvent) {
        // Emits the cues that the buffered range has newly reached.
        double end = (((double) bufferChangeEvent.getBufferPercent()) / 100.0d) * bufferChangeEvent.getDuration();
        double start = bufferChangeEvent.getPosition();
        double last = this.lastPosition;
        boolean movedForward = end > last;
        boolean movedBack = end < last;
        if (movedForward) {
            // nextUp excludes the previous end, which the last event already scanned; with last at
            // 120 and end at 150, cues starting in (120, 150] are emitted.
            emitCuesInRange(Math.nextUp(last), end);
        } else if (movedBack) {
            // When the buffered end moves back, cues from the playback position to the new end are
            // scanned instead, so some may be emitted again; an unchanged end emits nothing.
            emitCuesInRange(start, end);
        }
        this.lastPosition = end;
    }

    public final void flushPendingCues() {
        // Ready is set before the replay so that emitCue dispatches instead of adding back into
        // the list being iterated.
        this.ready = true;
        for (MetadataCue pendingCue : this.pendingCues) {
            emitCue(pendingCue);
        }
        this.pendingCues.clear();
    }
}
