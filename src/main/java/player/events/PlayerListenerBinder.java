/*
 * Keeps one AnalyticsListener attached to whichever player the provider reports as the current
 * track. On each change it detaches the listener from the previous track and attaches the current
 * listener field to the new one, so reassigning the field takes effect at the next track change.
 */
package player.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import provider.PlayerProvider;

import app.media.model.WebPlayer;

public final class PlayerListenerBinder implements PlayerProvider.TrackListener {
    public AnalyticsListener listener;
    public WebPlayer track;
    public PlayerProvider holder;

    public PlayerListenerBinder(PlayerProvider playerProvider) {
        this.holder = playerProvider;
        playerProvider.addTrackListener(this);
    }

    @Override
    public final void onTrackChanged(WebPlayer webPlayer) {
        WebPlayer previousTrack = this.track;
        if (previousTrack != null) {
            previousTrack.getAnalytics().setListener(null);
        }
        this.track = webPlayer;
        webPlayer.getAnalytics().setListener(this.listener);
    }
}
