/*
 * Switches which audio stream the hardware volume keys control as playback moves between ads and
 * idle. The constructor registers the handler for ad loaded, ad started and idle events. Ad start
 * points the keys at the music stream, while ad load and idle hand the choice back to the default.
 * Nothing happens when the context is not an Activity.
 */
package app.webplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import app.core.events.AdEventDispatcher;
import app.core.events.PlaybackStateDispatcher;

import app.event.AdLoadEvent;
import app.event.AdStartEvent;
import app.event.IdleEvent;

import eventtypes.AdEvent;
import eventtypes.PlayerEventType;

import listeners.AdLoadListener;
import listeners.AdStartListener;
import listeners.IdleListener;

public final class VolumeStreamHandler implements IdleListener, AdLoadListener, AdStartListener {
    private Context context;

    public VolumeStreamHandler(Context context, PlaybackStateDispatcher eventDispatcher, AdEventDispatcher adEventDispatcher) {
        this.context = context;
        adEventDispatcher.addListener(AdEvent.AD_LOADED, this);
        adEventDispatcher.addListener(AdEvent.AD_STARTED, this);
        eventDispatcher.addListener(PlayerEventType.IDLE, this);
    }

    @Override
    public final void onIdle(IdleEvent idleEvent) {
        // Integer.MIN_VALUE equals AudioManager.USE_DEFAULT_STREAM_TYPE, which lets the system
        // choose the stream again.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(Integer.MIN_VALUE);
        }
    }

    @Override
    public final void onAdLoad(AdLoadEvent adLoadEvent) {
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(Integer.MIN_VALUE);
        }
    }

    @Override
    public final void onAdStart(AdStartEvent adStartEvent) {
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

    }
}
