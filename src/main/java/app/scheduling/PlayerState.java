/*
 * Subscription interface for player events. It has add and remove pairs for timeline,
 * playback-parameter, player and cue listeners, a single replaceable metadata listener, and two
 * ways of adding analytics listeners.
 */
package app.scheduling;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import player.listeners.PlaybackParametersListener;
import player.listeners.PlayerEventListener;
import player.listeners.PlayerEventListener2;
import player.listeners.TextOutputListener;
import player.listeners.TimelineListener;

public interface PlayerState {

    void addAnalyticsListener(AnalyticsListener analyticsListener);

    void addTimelineListener(@NonNull final TimelineListener listener);

    void removePlaybackParamsListener(@NonNull final PlaybackParametersListener listener);
    void addPlaybackParamsListener(@NonNull final PlaybackParametersListener listener);

    void removePlayerListener(@NonNull final PlayerEventListener2 listener);
    void addPlayerListener(@NonNull final PlayerEventListener2 listener);

    /**
     * The counterpart of addAnalyticsListener; the relay implementation treats the two the same
     * way.
     */
    void addAnalyticsListenerCompat(AnalyticsListener analyticsListener);

    void removeTimelineListener(@NonNull final TimelineListener listener);

    void removeCueListener(@NonNull final TextOutputListener listener);

    /**
     * This sets rather than adds, so only one metadata listener is active at a time.
     */
    void setMetadataListener(final PlayerEventListener listener);

    void addCueListener(@NonNull final TextOutputListener listener);

}
