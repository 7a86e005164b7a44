/*
 * Holds five collaborators passed in at construction: a session store, download tracker, event
 * log, preferences and download notifier. Three are exposed as public final fields, while the
 * session store and preferences stay private.
 */
package component;

import core.Component;

import prefs.Preferences2;

import session.SessionStore;

import events.EventLog;

import app.download.DownloadTracker;

import app.downloads.DownloadNotifier;

public final class PlayerComponents implements Component {
	private final SessionStore source;

	public final DownloadTracker controller;
	public final EventLog tracker;

	private final Preferences2 config;

	public final DownloadNotifier renderer;
	public PlayerComponents(
			SessionStore source,
			DownloadTracker controller,
			EventLog tracker,
			Preferences2 config,
			DownloadNotifier renderer) {
		this.source = source;
		this.controller = controller;
		this.tracker = tracker;
		this.config = config;
		this.renderer = renderer;
	}
}
