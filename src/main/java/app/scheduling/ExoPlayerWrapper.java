/*
 * Wraps an ExoPlayer and its DefaultTrackSelector behind the PlaybackMetadata interface. Seek,
 * volume, speed, play-when-ready and position calls go straight to the player. The wrapper itself
 * keeps the selected track index per type, an override flag and the video surface it owns.
 * selectTrack and getTrackFormats resolve a track type to a renderer with findRendererIndex;
 * selectTrack then turns a flat index into a group and track position with findTrackPosition
 * before writing a selection override.
 */
package app.scheduling;

import android.os.Handler;
import android.util.Pair;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

public final class ExoPlayerWrapper implements PlaybackMetadata {
    /**
     * Shared by all instances; the static block sets it to accept cookies only from the server
     * that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Flat indices counted across a renderer's tracks the way findTrackPosition counts them; video
     * and text start at -1, the value selectTrack treats as clearing the override, while audio
     * starts at 0.
     */
    public int videoTrackIndex = -1;
    public int audioTrackIndex = 0;
    public int textTrackIndex = -1;
    public final ExoPlayer player;

    private final DefaultTrackSelector trackSelector;
    /**
     * Set by enableOverride, cleared by disableOverride and by selecting text track -1;
     * isOverrideActive is its only reader here.
     */
    private boolean overrideActive;
    private final PlayerState listener;
    /**
     * The wrapper releases this surface when a different one replaces it or when release runs.
     */
    private Surface surface;

    ExoPlayerWrapper(final ExoPlayer player, final PlayerState listener, final DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
        this.listener = listener;
    }

    @Override
    public final void setPlaybackSpeed(final float playrate) {
        final PlaybackParameters playbackParameters = new PlaybackParameters(playrate);
        this.player.setPlaybackParameters(playbackParameters);
    }

    @Override
    public final int getSelectedTrackIndex(final int trackType) {
        // Any track type other than 0, 1 or 2 returns 0, the same value as a selected first track,
        // not -1.
        int selectedTrack = 0;
        if (0 == trackType) {
            selectedTrack = this.videoTrackIndex;
        } else if (2 == trackType) {
            selectedTrack = this.textTrackIndex;
        } else if (1 == trackType) {
            selectedTrack = this.audioTrackIndex;
        }
        return selectedTrack;
    }

    @Override
    public final void seekToDefault() {
        this.player.seekToDefaultPosition();
    }

    @Override
    public final boolean isPlayWhenReady() {
        return this.player.getPlayWhenReady();
    }

    @Override
    public final int getPlaybackState() {
        return this.player.getPlaybackState();
    }

    @Override
    public final long getPosition() {
        return this.player.getCurrentPosition();
    }

    /**
     * Schedules a message at timeOffset milliseconds of playback; when playback reaches it, the
     * captured metadata goes to the listener and the message type and payload are ignored. new
     * Handler() binds delivery to the calling thread's Looper, so this must run on a thread that
     * has one. With delete-after-delivery off, the message stays and fires again whenever playback
     * crosses that position, for example after seeking back.
     */
    public final PlayerMessage scheduleMessage(final int timeOffset, final ExternalMetadata metadata, final MetadataListener listener) {
        return this.player.createMessage(new PlayerMessage.Target() {
            @Override
            public final void handleMessage(final int messageType, final Object payload) throws ExoPlaybackException {
                listener.onMessage(metadata);
            }
        }).setPosition(timeOffset).setHandler(new Handler()).setDeleteAfterDelivery(false).send();
    }

    public interface MetadataListener {
        void onMessage(ExternalMetadata message);
    }

    @Override
    public final int getBufferedPercent() {
        return this.player.getBufferedPercentage();
    }

    @Override
    public final float getVolume() {
        return this.player.getVolume();
    }

    @Override
    @NonNull
    public final PlayerState getListener() {
        return listener;
    }

    @Override
    public final void enableOverride() {
        this.overrideActive = true;
    }

    @Override
    public final void disableOverride() {
        this.overrideActive = false;
    }

    @Override
    public final boolean isOverrideActive() {
        return this.overrideActive;
    }

    /**
     * Re-sends the stored surface to the player without changing ownership; if none is stored,
     * null is passed.
     */
    @Override
    public final void applySurface() {
        this.player.setVideoSurface(surface);
    }

    @Override
    public final void release() {
        // Releases the owned surface first and nulls it so it is not released twice, then releases
        // the player.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        this.player.release();
    }

    /**
     * Returns the first renderer that has at least one track group and whose renderer type matches
     * the mapped type, or -1 when none does.
     */
    private int findRendererIndex(final MappingTrackSelector.MappedTrackInfo trackInfo, final int trackType) {
        for (int i = 0; i < trackInfo.getRendererCount(); ++i) {
            if (trackInfo.getTrackGroups(i).length != 0) {
                // Map the wrapper's track type (0 video, 1 audio, 2 text) to the renderer type
                int interTrack = 2;
                if (trackType != 0) {
                    if (trackType == 1) {
                        interTrack = 1;
                    } else if (trackType == 2) {
                        interTrack = 3;
                    } else {
                        interTrack = 5;
                    }
                }

                if (interTrack == this.player.getRendererType(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Converts a flat index into a (group, track) pair by counting tracks across groups in order;
     * an empty group counts as one slot at track 0. Example with group lengths 2, 0, 3: index 1
     * gives (0, 1), index 2 gives (1, 0), index 3 gives (2, 0), index 5 gives (2, 2), and index 6
     * or a negative index returns null.
     */
    private static Pair<Integer, Integer> findTrackPosition(final int trackIndex, final TrackGroupArray trackGroupArray) {
        int currentIndex = 0;

        for (int i = 0; i < trackGroupArray.length; ++i) {
            final TrackGroup trackGroup = trackGroupArray.get(i);
            if (trackGroup.length <= 0) {
                if (trackIndex == currentIndex) {
                    return new Pair<Integer, Integer>(i, 0);
                }

                ++currentIndex;
            } else {
                for (int j = 0; j < trackGroup.length; ++j) {
                    if (trackIndex == currentIndex) {
                        return new Pair<Integer, Integer>(i, j);
                    }

                    ++currentIndex;
                }
            }
        }

        return null;
    }

    @Override
    public final void setVolume(final float volume) {
        this.player.setVolume(volume);
    }

    @Override
    public final void setSurface(final Surface surface) {
        final Surface oldSurface = this.surface;
        this.surface = surface;
        this.player.setVideoSurface(surface);
        // The old surface is released only after the player has switched to the new one, and not
        // at all when the same surface is set again, since that would release the surface in use;
        // passing null detaches and releases the previous one.
        if (oldSurface != null && oldSurface != this.surface) {
            oldSurface.release();
        }
    }

    @Override
    public final void seekTo(final long position) {
        this.player.seekTo(position);
    }

    @Override
    public final void setAudioTrackIndex(final int audioTrackIndex) {
        this.audioTrackIndex = audioTrackIndex;
    }

    @Override
    public final void setPlayWhenReady(final boolean playWhenReady) {
        this.player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public final void selectTrack(final int trackType, final int trackIndex) {
        // The text index is stored even as -1, and even before track info is mapped, so
        // getSelectedTrackIndex reflects the request before the selector can apply it.
        if (2 == trackType) {
            this.textTrackIndex = trackIndex;
            final MappingTrackSelector.MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
                final int rendererIndex = this.findRendererIndex(trackInfo, 2);
                final DefaultTrackSelector.Parameters.Builder builder = this.trackSelector.buildUponParameters();
                // Clearing text also resets overrideActive; the video and audio branches leave
                // that flag alone.
                if (-1 == trackIndex) {
                    this.overrideActive = false;
                    builder.clearSelectionOverrides(rendererIndex);
                } else if (rendererIndex >= 0) {
                    final TrackGroupArray trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
                    if (trackGroupArray.length != 0) {
                        final Pair<Integer, Integer> position = findTrackPosition(trackIndex, trackGroupArray);
                        // An index past the last track gives a null position; the builder then
                        // stays unchanged but is still written back by setParameters.
                        if (position != null) {
                            builder.setSelectionOverride(rendererIndex, trackGroupArray, new DefaultTrackSelector.SelectionOverride(position.first, position.second));
                        }
                    }
                }
                this.trackSelector.setParameters(builder);
            }
        } else if (0 == trackType) {
            // Unlike text and audio, -1 here keeps the last video index, so
            // getSelectedTrackIndex(0) still reports the previous choice after the override is
            // cleared.
            if (trackIndex != -1) {
                this.videoTrackIndex = trackIndex;
            }

            final MappingTrackSelector.MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
                final int rendererIndex = this.findRendererIndex(trackInfo, 0);
                final DefaultTrackSelector.Parameters.Builder builder = this.trackSelector.buildUponParameters();
                // Unlike the text branch, no rendererIndex >= 0 check guards this call.
                if (-1 == trackIndex) {
                    builder.clearSelectionOverrides(rendererIndex);
                } else if (rendererIndex >= 0) {
                    final TrackGroupArray trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
                    if (trackGroupArray.length != 0) {
                        final Pair<Integer, Integer> position = findTrackPosition(trackIndex, trackGroupArray);
                        if (position != null) {
                            builder.setSelectionOverride(rendererIndex, trackGroupArray, new DefaultTrackSelector.SelectionOverride(position.first, position.second));
                        }
                    }
                }

                this.trackSelector.setParameters(builder);
            }
        } else if (1 == trackType) {
            // Stored as given, including -1, before the selector is checked.
            this.audioTrackIndex = trackIndex;
            final MappingTrackSelector.MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
                final int rendererIndex = this.findRendererIndex(trackInfo, 1);
                final DefaultTrackSelector.Parameters.Builder builder = this.trackSelector.buildUponParameters();
                if (-1 == trackIndex) {
                    builder.clearSelectionOverrides(rendererIndex);
                } else if (rendererIndex >= 0) {
                    final TrackGroupArray trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
                    if (trackGroupArray.length != 0) {
                        final Pair<Integer, Integer> position = findTrackPosition(trackIndex, trackGroupArray);
                        if (position != null) {
                            builder.setSelectionOverride(rendererIndex, trackGroupArray, new DefaultTrackSelector.SelectionOverride(position.first, position.second));
                        }
                    }
                }

                this.trackSelector.setParameters(builder);
            }
        }
    }

    /**
     * Collects every format of every group in the renderer for trackType, in group then track
     * order; returns an empty list when track info is not yet mapped or no renderer matches.
     */
    @Override
    @NonNull
    public final List<Format> getTrackFormats(final int trackType) {
        final List<Format> formats = new ArrayList<>();
        final MappingTrackSelector.MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            final int rendererIndex = this.findRendererIndex(trackInfo, trackType);
            if (rendererIndex >= 0) {
                final TrackGroupArray trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
                for (int j = 0; j < trackGroupArray.length; ++j) {
                    final TrackGroup trackGroup = trackGroupArray.get(j);
                    for (int k = 0; k < trackGroup.length; ++k) {
                        formats.add(trackGroup.getFormat(k));
                    }
                }
            }
        }
        return formats;
    }

    @Override
    public final long getDuration() {
        // When the player reports this sentinel, 0 is returned instead, so callers never see a
        // large negative duration.
        if (this.player.getDuration() == -9223372036854775807L) {
            return 0L;
        }

        return this.player.getDuration();
    }
}
