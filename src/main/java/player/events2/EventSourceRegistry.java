/*
 * Collects every event source the player uses, exposes each one through a typed public field, and
 * connects them all to the player when the registry is built. The constructor stores the seventeen
 * sources and appends them to a private list in a fixed order. It then walks that list once: each
 * source is added to the listener list passed in by the caller, and each source that is also a
 * HookEventSource is copied into hookSources. The registry therefore changes the caller's list as
 * a side effect, and it must be built before that list is used to deliver playback events.
 */
package player.events2;

import java.util.ArrayList;
import java.util.List;

import eventtype.AdEvent;
import eventtype.AudioTrackEventType;
import eventtype.BufferEventType;
import eventtype.CaptionEventType;
import eventtype.CastEventType;
import eventtype.ControlsEventType;
import eventtype.EventType;
import eventtype.FullscreenEventType;
import eventtype.ParserEventType;
import eventtype.PipState;
import eventtype.PlaybackEventType;
import eventtype.PlaylistEventType;
import eventtype.SeekEventType;
import eventtype.ViewableEventType;
import eventtype.VolumeEventType;
import player2.PlaybackPlayer;
import eventsource.AdsLoader;
import eventsource.PlayerEventSource;
import eventsource.EventQueue;
import eventsource.EventSource;
import eventsource.HookEventSource;

/**
 * Every field is assigned once in the constructor and never reassigned, so the typed fields, the
 * listener registration and hookSources always describe the same set of sources.
 */
public final class EventSourceRegistry {
    /**
     * Only the constructor reads this list, to drive the single registration loop; its order
     * decides both the order in which sources are appended to the listeners and the order of
     * hookSources.
     */
    private List<EventSource<? extends ParserEventType>> sourceList = new ArrayList<>();

    public final EventSource<AdEvent> adEventSource;
    public final EventSource<PlaylistEventType> playlistEventSource;
    public final PlayerEventSource playerEventSource;
    public final EventSource<AudioTrackEventType> audioTrackEventSource;
    public final EventSource<BufferEventType> bufferEventSource;
    public final EventSource<CaptionEventType> captionEventSource;
    public final EventSource<ControlsEventType> controlsEventSource;
    public final EventQueue eventQueue;
    public final AdsLoader adsLoader;
    public final EventSource<PlaybackEventType> playbackEventSource;
    public final EventSource<SeekEventType> seekEventSource;
    public final EventSource<ViewableEventType> viewableEventSource;
    public final EventSource<VolumeEventType> volumeEventSource;
    public final EventSource<EventType> setupEventSource;
    public final EventSource<FullscreenEventType> fullscreenEventSource;
    public final EventSource<CastEventType> castEventSource;
    public final EventSource<PipState> pipEventSource;
    /**
     * Holds only the sources that turned out to be HookEventSource instances, in the same relative
     * order they have in sourceList; it is empty if none of them are.
     */
    public final List<HookEventSource> hookSources;

    /**
     * The listeners argument is changed in place: seventeen entries are appended to it, one per
     * source, after anything it already held. Because each EventSource is added to a list of
     * PlaybackPlayer.PlaybackEventListener, every source type must also be such a listener.
     * Passing the same object in two slots adds it to the listener list twice, and twice to
     * hookSources if it is a hook.
     */
    public EventSourceRegistry(EventSource<AdEvent> adEventSource,  EventSource<PlaylistEventType> playlistEventSource,
                               PlayerEventSource playerEventSource, EventSource<AudioTrackEventType> audioTrackEventSource,
                               EventSource<BufferEventType> bufferEventSource, EventSource<CaptionEventType> captionEventSource,
                               EventSource<ControlsEventType> controlsEventSource, EventQueue eventQueue, AdsLoader adsLoader,
                               EventSource<PlaybackEventType> playbackEventSource, EventSource<PipState> pipEventSource,
                               EventSource<SeekEventType> seekEventSource, EventSource<ViewableEventType> viewableEventSource,
                               EventSource<VolumeEventType> volumeEventSource, EventSource<EventType> setupEventSource,
                               EventSource<FullscreenEventType> fullscreenEventSource, EventSource<CastEventType> castEventSource,
                               ArrayList<PlaybackPlayer.PlaybackEventListener> listeners) {
        this.adEventSource = adEventSource;
        this.playlistEventSource = playlistEventSource;

        this.playerEventSource = playerEventSource;
        this.audioTrackEventSource = audioTrackEventSource;
        this.bufferEventSource = bufferEventSource;

        this.captionEventSource = captionEventSource;
        this.controlsEventSource = controlsEventSource;
        this.eventQueue = eventQueue;

        this.adsLoader = adsLoader;
        this.playbackEventSource = playbackEventSource;

        this.pipEventSource = pipEventSource;
        this.seekEventSource = seekEventSource;
        this.viewableEventSource = viewableEventSource;

        this.volumeEventSource = volumeEventSource;
        this.setupEventSource = setupEventSource;
        this.fullscreenEventSource = fullscreenEventSource;
        this.castEventSource = castEventSource;

        // Built as a local list and only stored in the final field after the loop, so hookSources
        // is complete from the moment construction ends.
        ArrayList<HookEventSource> hooks = new ArrayList<>();

        // The order of these calls follows the constructor parameters, not the field declarations;
        // for example the picture-in-picture source comes right after the playback source.
        // Listeners are notified in this order if the player walks its list front to back.
        this.sourceList.add(adEventSource);
        this.sourceList.add(playlistEventSource);
        this.sourceList.add(playerEventSource);
        this.sourceList.add(audioTrackEventSource);
        this.sourceList.add(bufferEventSource);
        this.sourceList.add(captionEventSource);
        this.sourceList.add(controlsEventSource);
        this.sourceList.add(eventQueue);
        this.sourceList.add(adsLoader);
        this.sourceList.add(playbackEventSource);
        this.sourceList.add(pipEventSource);
        this.sourceList.add(seekEventSource);
        this.sourceList.add(viewableEventSource);
        this.sourceList.add(volumeEventSource);
        this.sourceList.add(setupEventSource);
        this.sourceList.add(fullscreenEventSource);
        this.sourceList.add(castEventSource);

        // A single pass does both jobs: register every source as a listener, and pick out those
        // that also implement HookEventSource.
        for (EventSource<? extends ParserEventType> src : this.sourceList) {
            listeners.add(src);
            // An instanceof test is used because the typed fields do not declare which sources are
            // hooks; adding a source to sourceList is enough for it to be checked here.
            if (src instanceof HookEventSource) {
                HookEventSource hook = (HookEventSource) src;
                hooks.add(hook);
            }
        }
        // The field holds the same list object that was filled in the loop.
        this.hookSources = hooks;
    }

}
