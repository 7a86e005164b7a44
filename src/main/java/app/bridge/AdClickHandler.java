/*
 * Tracks whether an ad break is in progress and which ad URL was last loaded, and turns a click
 * during a break into three actions: it fires the instream click in the web player, opens the URL
 * in another app, and pauses playback if it was playing. The constructor registers this handler
 * with the ad, playlist and setup dispatchers, so its callbacks arrive from those. onAdBreak sets
 * the break flag, while onAdClickEvent, onIndexedName and onPlaylistItem clear it, and onAdClick
 * does nothing while it is clear.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.event.AdBreakEvent;
import app.event.AdClickEvent2;
import app.event.AdLoadedEvent;
import app.event.IndexedNameEvent;
import app.event.PlaylistItemEvent;

import app.core.events.AdEventDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.SetupDispatcher;

import app.webplayer.PlayerStateSource;

import app.listener.AdListener2;
import app.listener.AdLoadedListener;
import app.listener.IndexedNameListener;
import app.listener.PlayListener;
import app.listener.PlaybackListener;

import app.eventtypes.AdEvent;
import app.eventtypes.EventType;
import app.eventtypes.PlaylistEventType;

import player2.PlayerState;

public final class AdClickHandler implements PlaybackListener, AdListener2, AdLoadedListener, PlayListener, IndexedNameListener {
	private final Context context;
	private final PlayerControls playerControls;
	private final ScriptHolder scriptHolder;
	private final PlayerStateSource playerStateSource;
	/**
	 * Null until the first ad-loaded callback; onAdClick ignores a null or empty value.
	 */
	private String adUrl;
	/**
	 * Read only by onAdClick, which opens nothing while this is false.
	 */
	private boolean inAdBreak = false;

	public AdClickHandler(Context context,
						  PlayerControls playerControls,
						  ScriptHolder scriptHolder,
						  AdEventDispatcher adEventDispatcher,
						  PlaylistDispatcher playlistDispatcher,
						  SetupDispatcher setupDispatcher,
						  PlayerStateSource playerStateSource) {
		this.context = context;
		this.playerControls = playerControls;
		this.scriptHolder = scriptHolder;
		this.playerStateSource = playerStateSource;
		adEventDispatcher.addListener(AdEvent.AD_IMPRESSION, this);
		adEventDispatcher.addListener(AdEvent.AD_BREAK_START, this);
		adEventDispatcher.addListener(AdEvent.AD_BREAK_END, this);
		playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
		setupDispatcher.addListener(EventType.SETUP_ERROR, this);
	}

	@Override
	public final void onAdClickEvent(AdClickEvent2 adClickEvent2) {
		inAdBreak = false;
	}

	@Override
	public final void onAdBreak(AdBreakEvent adBreakEvent) {
		inAdBreak = true;
	}

	@Override
	public final void onAdLoaded(AdLoadedEvent adLoadedEvent) {
		// Keeps the ad's URL as the one opened on the next click; a later ad-loaded event
		// replaces it.
		adUrl = adLoadedEvent.getAdUrl();
	}

	public final void onAdClick() {
		if (!inAdBreak) {
			return;
		}
		if (adUrl == null || adUrl.isEmpty()) {
			return;
		}
		// Tells the web player's instream module about the click before any external app is
		// opened.
		String script = "playerInstance.get('instream').trigger('instreamClick');";
		scriptHolder.evaluator.evaluate(script, true, true);
		String url = adUrl;
		// Protocol-relative URLs are opened over https
		if (url.startsWith("//")) {
			url = "https:".concat(url);
		}
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		// Needed because the stored context is a plain Context rather than an Activity, and
		// starting an activity from such a context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// Pause is sent only from the PLAYING state, so a paused or idle player gets no extra
		// command.
		if (playerStateSource.getState() == PlayerState.PLAYING) {
			playerControls.pause();
		}
	}

	@Override
	public final void onIndexedName(IndexedNameEvent indexedNameEvent) {
		inAdBreak = false;
	}

	@Override
	public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
		inAdBreak = false;
	}
}
