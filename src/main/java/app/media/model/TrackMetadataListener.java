/*
 * Turns player callbacks into metadata events. onMetadata sorts the entries of each update into
 * ID3 frames and event messages. Each non-empty group goes first to the event sink and then to its
 * own consumer: the EmsgListener for event messages and the event queue for ID3 frames.
 * onRenderedFirstFrame reads the selected formats at indices 0 and 1 from the PlaybackMetadata and
 * folds them into the stored Metadata. It then sends the JSON form of that Metadata to the
 * EventLogger under the configured key. The remaining player callbacks do nothing.
 */
package app.media.model;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.pub.api.media.meta.Metadata;

import app.logging.EventLogger;
import app.media.events.EmsgListener;
import app.media.events.EventSink;
import app.metadata.MetadataPublishEvent;
import app.metadata.batch.EventMessageBatch;
import app.metadata.batch.Id3FrameBatch;
import app.player.PlaybackPlayer;
import app.queue.EventQueue;
import app.scheduling.PlaybackMetadata;
import app.serialization.MetadataSerializer;

import player.listeners.PlayerEventListener;
import player.listeners.PlayerOutputListener;

import java.util.ArrayList;
import java.util.List;

public final class TrackMetadataListener implements PlayerEventListener, PlayerOutputListener {
    private final EventQueue dispatcher;
    private final PlaybackMetadata formatProvider;
    private final EventLogger sink;
    private final String key;
    private EmsgListener emsgListener;
    private PlaybackPlayer sourceInfo;
    private final EventSink eventLogger;
    /**
     * Last metadata built by updateMetadata. It is null until a rendered frame finds a qualifying
     * selection, and each later builder is constructed from it.
     */
    private Metadata metadata;

    public TrackMetadataListener(PlaybackMetadata formatProvider, EventLogger sink, EventQueue dispatcher, EmsgListener emsgListener, String key, PlaybackPlayer sourceInfo, EventSink eventLogger) {
        this.formatProvider = formatProvider;
        this.sink = sink;
        this.dispatcher = dispatcher;
        this.key = key;
        this.emsgListener = emsgListener;
        this.sourceInfo = sourceInfo;
        this.eventLogger = eventLogger;
    }

    @Override
    public final void onPlayerStateChanged(boolean z, int i) {
    }

    @Override
    public final void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
        // A null or empty update returns before any list is allocated or anything is dispatched.
        if (metadata == null || metadata.length() == 0) {
            return;
        }
        ArrayList<Id3Frame> id3Frames = new ArrayList<>();
        ArrayList<EventMessage> eventMessages = new ArrayList<>();
        for (int i = 0; i < metadata.length(); i++) {
            com.google.android.exoplayer2.metadata.Metadata.Entry entry = metadata.get(i);
            // Entries of any other type are ignored, so an update holding only other entries
            // dispatches nothing.
            if (entry instanceof Id3Frame) {
                id3Frames.add((Id3Frame) entry);
            } else if (entry instanceof EventMessage) {
                eventMessages.add((EventMessage) entry);
            }
        }
        // Event messages are handled before ID3 frames. Within each group the sink receives the
        // batch before the listener or queue sees the list.
        if (eventMessages.size() > 0) {
            this.eventLogger.dispatch(new EventMessageBatch(eventMessages));
            this.emsgListener.onEventMessages(eventMessages);
        }
        if (id3Frames.size() > 0) {
            this.eventLogger.dispatch(new Id3FrameBatch(id3Frames));
            // The same id3Frames list feeds both the batch and the builder, and the published
            // event carries the PlaybackPlayer given at construction.
            this.dispatcher.publish(new MetadataPublishEvent(this.sourceInfo, new Metadata.b_2().s(id3Frames).h()));
        }
    }

    @Override
    public final void onError(Exception exc) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public final void onRenderedFirstFrame() {
        // A format is used only when more than one is offered and a selection exists. For example,
        // with three formats and selected index 2 the third format is read, while with one format
        // or index -1 nothing is updated.
        List<Format> videoFormats = this.formatProvider.getTrackFormats(0);
        int videoIndex = this.formatProvider.getSelectedTrack(0);
        if (videoFormats.size() > 1 && videoIndex >= 0) {
            Format format = videoFormats.get(videoIndex);
            Metadata current = this.metadata;
            updateMetadata((current == null ? new Metadata.b_2() : new Metadata.b_2(current)).z(format.bitrate).n(format.frameRate).q(format.height).C(format.width).A(format.id).B(format.sampleMimeType));
        }
        List<Format> audioFormats = this.formatProvider.getTrackFormats(1);
        int audioIndex = this.formatProvider.getSelectedTrack(1);
        if (audioFormats.size() > 1 && audioIndex >= 0) {
            // As in the video branch, the selected index is used only when it is not negative.
            Format format2 = audioFormats.get(audioIndex);
            // this.metadata is read again here, so when the video branch ran above, the audio
            // builder is constructed from the metadata that branch just stored.
            Metadata current2 = this.metadata;
            updateMetadata((current2 == null ? new Metadata.b_2() : new Metadata.b_2(current2)).c(format2.channelCount).f(format2.sampleRate).b(format2.bitrate).w(format2.language).e(format2.sampleMimeType));
        }
    }

    private void updateMetadata(Metadata.b_2 builder) {
        // Stores the built metadata first, then serializes it with a fresh MetadataSerializer and
        // sends the JSON string under the key.
        this.metadata = builder.h();
        this.sink.sendEvent(this.key, new MetadataSerializer().toJson(this.metadata).toString());
    }
}
