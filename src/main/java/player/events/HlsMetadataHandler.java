/*
 * Turns the tags of each HLS media playlist into timed metadata events, schedules each as an
 * ExoPlayer message at its playback position, and notifies the shared timed metadata listeners
 * when a message fires. On every timeline change it cancels earlier messages and parses the tags
 * relative to the first playlist start seen for the current item. It hands program-date-time and
 * date-range cues to the EventSink. Equal events in a row are delivered once until a seek clears
 * the last tag, and a new playlist item resets the first start time.
 */
package player.events;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import cue.DateRangeMetadataCue;
import cue.MetadataCue;
import cue.ProgramDateTimeMetadataCue;

import app.core.events.PlaylistDispatcher;
import app.core.events.SeekEventDispatcher;

import app.event.DateRangeCue;
import app.event.PlaylistItemEvent;
import app.event.ProgramDateTimeCue;
import event.SeekedEvent;
import event.TimedMetadataEvent;

import eventtypes.PlaylistEventType;
import eventtypes.SeekEventType;

import app.scheduling.ExoPlayerWrapper;

import playlist.hls.HlsPlaylistParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import listener.OnPlaylistItemListener;
import listener.OnSeekedListener;
import listener.OnTimedMetadataListener;

import player2.PlaybackPlayer;

import player.listeners.TimelineListener;

public final class HlsMetadataHandler implements PlayerMessage.Target, PlaybackPlayer.PlaybackEventListener, OnSeekedListener, OnPlaylistItemListener, TimelineListener {
    /**
     * Start of the current media playlist in milliseconds; dated tags are positioned relative to
     * it.
     */
    private long playbackPosition;
    private TimedMetadataEvent lastTag;
    private PlaybackPlayer player;
    @Nullable
    public ExoPlayerWrapper wrapper;
    private final long unsetTime;
    /**
     * Playlist start in milliseconds from the first timeline of the current item, or -1 until one
     * is seen.
     */
    private long firstStartMs;
    private final EventSink cueBuffer;
    private List < TimedMetadataEvent > tags;
    /**
     * Messages sent to the player, kept so they can be cancelled when the timeline changes.
     */
    private List < PlayerMessage > messages;
    private EventListenerSet listeners;

    public HlsMetadataHandler(PlaylistDispatcher playlistDispatcher, SeekEventDispatcher seekEventDispatcher, EventSink eventSink, EventListenerSet eventListenerSet) {
        this.unsetTime = -1;
        this.firstStartMs = -1;
        this.cueBuffer = eventSink;
        this.tags = new ArrayList < > ();
        this.messages = new ArrayList < > ();
        seekEventDispatcher.addListener(SeekEventType.SEEKED, this);
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.listeners = eventListenerSet;
    }

    public final void cancelMessages() {
        for (PlayerMessage message : this.messages) {
            message.cancel();
        }
        this.messages.clear();
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, @Nullable Object manifest) {
        // Earlier messages are cancelled first so that a reloaded playlist does not leave
        // duplicate messages for the same tags.
        cancelMessages();
        if (manifest instanceof HlsManifest) {
            HlsMediaPlaylist hlsMediaPlaylist = ((HlsManifest) manifest).mediaPlaylist;
            long startTimeUs = hlsMediaPlaylist.startTimeUs;
            // startTimeUs is in microseconds, so 12,000,000 becomes 12,000 ms.
            this.playbackPosition = startTimeUs / 1000;
            long startMs = startTimeUs / 1000;
            if (this.firstStartMs == -1) {
                this.firstStartMs = startMs;
            }
            // The offset given to the parser is in whole seconds: a first start of 10,000 ms and a
            // current start of 16,500 ms give 6.
            List parseItems = HlsPlaylistParser.parseItems(hlsMediaPlaylist.tags, this.player, (startMs - this.firstStartMs) / 1000);
            this.tags = parseItems;
            // Without a wrapper, the tags are parsed and stored, but no messages are scheduled and
            // no cues reach the EventSink.
            if (this.wrapper != null) {
                Iterator it = parseItems.iterator();
                while (it.hasNext()) {
                    TimedMetadataEvent timedMetadataEvent = (TimedMetadataEvent) it.next();
                    boolean isProgramDateTime = timedMetadataEvent.getType() == TimedMetadataEvent.MetadataType.PROGRAM_DATE_TIME;
                    boolean isDateRange = timedMetadataEvent.getType() == TimedMetadataEvent.MetadataType.DATE_RANGE;
                    long messagePosition = 0;
                    // Cues starting within the first second are emitted at once, later ones wait for the buffer.
                    if (isProgramDateTime) {
                        ProgramDateTimeCue programDateTimeCue = (ProgramDateTimeCue) timedMetadataEvent;
                        // Milliseconds between the tag's date and the playlist start.
                        messagePosition = programDateTimeCue.getDateTime().getTime() - this.playbackPosition;
                        MetadataCue cue = new ProgramDateTimeMetadataCue(programDateTimeCue.getName(), programDateTimeCue.getStart(), programDateTimeCue.getValue(), programDateTimeCue.getDateTime());
                        if (cue.getStart() < 1.0) {
                            this.cueBuffer.emitCue(cue);
                        } else {
                            this.cueBuffer.cues.add(cue);
                        }
                    } else if (isDateRange) {
                        DateRangeCue dateRangeCue = (DateRangeCue) timedMetadataEvent;
                        Date date = dateRangeCue.getDate();
                        // A date range without a date is placed at its start truncated to whole
                        // seconds, so 12.7 becomes 12,000 ms.
                        messagePosition = date != null ? date.getTime() - this.playbackPosition : ((long) dateRangeCue.getStart()) * 1000;
                        MetadataCue cue = new DateRangeMetadataCue(dateRangeCue.getName(), dateRangeCue.getStart(), dateRangeCue.getValue(), dateRangeCue.getAttributes(), dateRangeCue.getId(), dateRangeCue.getDate(), dateRangeCue.getDuration());
                        if (cue.getStart() < 1.0) {
                            this.cueBuffer.emitCue(cue);
                        } else {
                            this.cueBuffer.cues.add(cue);
                        }
                    } else {
                        // Other tag types are positioned by their start alone, with the same
                        // truncation.
                        messagePosition = ((long) timedMetadataEvent.getStart()) * 1000;
                    }
                    // Delete-after-delivery is off, so the message can fire again if playback
                    // reaches its position again. A Handler created on the calling thread runs
                    // handleMessage there, and the event itself is the payload.
                    this.messages.add(this.wrapper.player.createMessage(this).setPosition(messagePosition).setDeleteAfterDelivery(false).setHandler(new Handler()).setPayload(timedMetadataEvent).send());
                }
            }
        }
    }

    @Override
    public final void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
        if (payload instanceof TimedMetadataEvent) {
            // Equal consecutive events are dropped, so a message that fires again for the same tag
            // does not notify listeners twice.
            if (!payload.equals(this.lastTag)) {
                TimedMetadataEvent timedMetadataEvent = (TimedMetadataEvent) payload;
                this.lastTag = timedMetadataEvent;
                for (OnTimedMetadataListener listener : this.listeners.listeners) {
                    listener.onTimedMetadata(timedMetadataEvent);
                }
            }
        }
    }

    @Override
    public final void onPlayerReady(PlaybackPlayer playbackPlayer) {
        this.player = playbackPlayer;
    }

    @Override
    public final void onSeek(SeekedEvent seekedEvent) {
        // Clearing the last tag lets the first tag reached after a seek be delivered even if it
        // equals the previous one.
        this.lastTag = null;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // The next timeline then sets a new base start for this item.
        this.firstStartMs = -1;
    }
}
