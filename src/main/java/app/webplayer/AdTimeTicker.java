/*
 * Runs a repeating 50 ms tick on a Handler. Each tick reads position and duration from adSession
 * and sends them in seconds as a TIME RangeEvent to every SeekEventDispatcher in timeListeners.
 * dispatchTimeUpdate does the work and schedules itself again through tickRunnable, so a single
 * call starts the loop. A VAST ad break stops the loop by cancelling the pending tick and setting
 * vastActive. A VAST ad click clears the flag and restarts the loop, and an error cancels the
 * pending tick.
 */
package app.webplayer;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.event.AdBreakEvent;
import app.event.AdClickEvent2;
import app.event.ErrorEvent;
import app.event.RangeEvent;

import app.core.events.AdEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.SetupDispatcher;

import app.eventtype.AdEvent;
import app.eventtype.PlayerEventType;
import app.eventtype.SeekEventType;
import app.eventtype.SetupEventType;

import app.ads.AdClientType;

import app.media.model.MediaHolder;

import app.session.SessionEvent;
import app.session.SessionListener;

import app.listener.AdListener2;
import app.listener.PlaybackListener;
import app.listener.ErrorListener;

public final class AdTimeTicker implements
        SessionListener,
        PlaybackListener,
        AdListener2,
        ErrorListener {
    // interval in milliseconds between TIME dispatches
    private final long tickIntervalMs = 50;
    @NonNull
    public final Handler handler;
    private final AdEventDispatcher adEvents;
    private final PlaybackStateDispatcher playerEvents;
    private final SetupDispatcher setupEvents;
    private final SeekEventDispatcher[] timeListeners;
    /**
     * While true, dispatchTimeUpdate returns before scheduling itself again, so no tick runs.
     * onVastStopped clears this flag but does not restart the loop.
     */
    private boolean vastActive = false;
    /**
     * Must be set before dispatchTimeUpdate first runs, because its fields are read without a null
     * check.
     */
    public MediaHolder adSession;
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending tick by
     * identity.
     */
    public final Runnable tickRunnable = this::dispatchTimeUpdate;

    public AdTimeTicker(@NonNull Handler handler,
                 @NonNull SeekEventDispatcher[] timeListeners,
                 @NonNull AdEventDispatcher adEvents,
                 @NonNull PlaybackStateDispatcher playerEvents,
                 @NonNull SetupDispatcher setupEvents) {
        this.timeListeners = timeListeners;
        this.handler = handler;
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;
        this.setupEvents = setupEvents;
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        playerEvents.addListener(PlayerEventType.ERROR, this);
        setupEvents.addListener(SetupEventType.SETUP, this);
    }

    @Override
    public void onAdClick(AdClickEvent2 event) {
        if (event.getAdInfo() == AdClientType.VAST) {
            vastActive = false;
            dispatchTimeUpdate();
        }
    }

    @Override
    public void onAdBreak(AdBreakEvent event) {
        if (event.getAdInfo() == AdClientType.VAST) {
            handler.removeCallbacks(tickRunnable);
            vastActive = true;
        }
    }

    @Override
    public void onVastStopped(SessionEvent event) {
        vastActive = false;
    }

    public void dispatchTimeUpdate() {
        if (vastActive) return;
        // Cancelling first keeps at most one tick queued, so a direct call while a tick is pending
        // does not double the rate.
        handler.removeCallbacks(tickRunnable);
        MediaHolder session = adSession;
        // Milliseconds become seconds: a position of 12500 ms and a duration of 60000 ms give 12.5
        // and 60.0. With no player, no event is sent but the tick is still scheduled again.
        RangeEvent model = session.player == null ? null : new RangeEvent(session.playerConfig, session.getPositionMs() / 1000.0, session.getDurationMs() / 1000.0);

        if (model != null) {
            for (SeekEventDispatcher dispatcher : timeListeners) {
                dispatcher.dispatch(SeekEventType.TIME, model);
            }
        }

        // At 50 ms this gives about 20 updates per second until something cancels it.
        handler.postDelayed(tickRunnable, tickIntervalMs);
    }

    @Override
    public void onError(ErrorEvent event) {
        // Cancels only the pending tick and leaves vastActive as it is, so the next
        // dispatchTimeUpdate call resumes ticking.
        handler.removeCallbacks(tickRunnable);
    }
}
