/*
 * Holds one dispatcher reference for each event category, fixed at construction and read directly
 * through public final fields. It contains no logic: every constructor argument is stored in the
 * field of the same type and name. An EventSourceBundle keeps two of these bundles, a primary and
 * a secondary one, so the same set of categories can be served by two separate groups of
 * dispatchers.
 */
package player.events2;

import app.core.events.AdEventDispatcher;
import app.core.events.AudioTrackDispatcher;
import app.core.events.BufferDispatcher;
import app.core.events.CastDispatcher;
import app.core.events.CaptionDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.MetadataDispatcher;
import app.core.events.OpenCloseDispatcher;
import app.core.events.PlaybackEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.QualityEventDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.SetupDispatcher;
import app.core.events.ViewableEventDispatcher;
import app.core.events.VolumeEventDispatcher;

/**
 * Immutable after construction, since every field is final, but the dispatchers it points to may
 * themselves change state; this class only groups the references so they can be passed around as a
 * unit.
 */
public final class EventAdapters {
    public final AdEventDispatcher adEventDispatcher;
    public final PlaylistDispatcher playlistDispatcher;
    public final PlaybackStateDispatcher playbackStateDispatcher;
    public final AudioTrackDispatcher audioTrackDispatcher;
    public final BufferDispatcher bufferDispatcher;
    public final CaptionDispatcher captionDispatcher;
    public final ControlsDispatcher controlsDispatcher;
    public final MetadataDispatcher metadataDispatcher;
    public final QualityEventDispatcher qualityEventDispatcher;
    public final PlaybackEventDispatcher playbackEventDispatcher;
    public final OpenCloseDispatcher openCloseDispatcher;
    public final SeekEventDispatcher seekEventDispatcher;
    public final ViewableEventDispatcher viewableEventDispatcher;
    public final VolumeEventDispatcher volumeEventDispatcher;

    /**
     * These three dispatchers are kept with the others and assigned the same way; they differ only
     * in coming last in the constructor's parameter list.
     */
    public final SetupDispatcher setupDispatcher;
    public final FullscreenEventDispatcher fullscreenEventDispatcher;
    public final CastDispatcher castDispatcher;

    /**
     * Takes all seventeen dispatchers at once, in the same order as the fields are assigned below.
     * There are no null checks, so a null argument is stored as is and only fails when a caller
     * later uses that field. Several parameters have similar names, so when adding a category,
     * keep the parameter, the field and the assignment in matching positions to avoid wiring a
     * dispatcher into the wrong field.
     */
    public EventAdapters(AdEventDispatcher adEventDispatcher, PlaylistDispatcher playlistDispatcher,
                         PlaybackStateDispatcher playbackStateDispatcher, AudioTrackDispatcher audioTrackDispatcher,
                         BufferDispatcher bufferDispatcher, CaptionDispatcher captionDispatcher,
                         ControlsDispatcher controlsDispatcher, MetadataDispatcher metadataDispatcher,
                         QualityEventDispatcher qualityEventDispatcher, PlaybackEventDispatcher playbackEventDispatcher,
                         OpenCloseDispatcher openCloseDispatcher, SeekEventDispatcher seekEventDispatcher,
                         ViewableEventDispatcher viewableEventDispatcher, VolumeEventDispatcher volumeEventDispatcher, SetupDispatcher setupDispatcher, FullscreenEventDispatcher fullscreenEventDispatcher, CastDispatcher castDispatcher) {
        this.adEventDispatcher = adEventDispatcher;
        this.playlistDispatcher = playlistDispatcher;
        this.playbackStateDispatcher = playbackStateDispatcher;
        this.audioTrackDispatcher = audioTrackDispatcher;
        this.bufferDispatcher = bufferDispatcher;
        this.captionDispatcher = captionDispatcher;
        this.controlsDispatcher = controlsDispatcher;
        this.metadataDispatcher = metadataDispatcher;
        this.qualityEventDispatcher = qualityEventDispatcher;
        this.playbackEventDispatcher = playbackEventDispatcher;
        this.openCloseDispatcher = openCloseDispatcher;
        this.seekEventDispatcher = seekEventDispatcher;
        this.viewableEventDispatcher = viewableEventDispatcher;
        this.volumeEventDispatcher = volumeEventDispatcher;
        this.setupDispatcher = setupDispatcher;
        this.fullscreenEventDispatcher = fullscreenEventDispatcher;
        this.castDispatcher = castDispatcher;
    }
}
