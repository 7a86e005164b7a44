/*
 * Lazily builds one process-wide PlayerComponents bundle and caches it in a static field, so all
 * later callers share the same download manager, tracker, session store and notifier. One
 * DownloadStore is passed to both the session store and the tracker, and one DownloadManager feeds
 * the notifier, the tracker and the event log, which keeps them all working on the same downloads.
 */
package app.downloads2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import java.util.concurrent.Executors;

import app.download.DownloadTracker;
import app.downloads.DownloadNotifier;
import player.localization.ContextPlayerStrings;
import player.localization.PlayerStrings;
import store.DownloadStore;
import store.RetryTimer;
import prefs.AuthEntryEvent;
import prefs.Preferences2;
import cache.EventLog;
import cache.PlayerDataSources;
import session.SessionStore;
import component.PlayerComponents;

public final class DownloadManagerHolder {

    @Nullable
    private static PlayerComponents instance = null;

    /**
     * Synchronized so two concurrent first callers cannot build two bundles; once the bundle
     * exists, the context of later calls is ignored and the first caller's context stays in use.
     */
    public static synchronized Component getDownloadService(Context context) {
        if (instance != null) {
            return instance;
        }
        DownloadStore downloadStore = new DownloadStore();
        PlayerStrings playerStrings = new ContextPlayerStrings(context);
        Preferences2 prefs = AuthEntryEvent.getPreferences();
        // Uses the player's database provider, download cache and upstream factory, and runs
        // downloads on a fixed pool of six threads.
        DownloadManager downloadManager = new DownloadManager(
                context,
                PlayerDataSources.getDatabaseProvider(context),
                PlayerDataSources.getDownloadCache(context),
                PlayerDataSources.getUpstreamFactory(),
                Executors.newFixedThreadPool(6));
        SessionStore DRMSessionStore = new SessionStore(
                PlayerDataSources.getUpstreamFactory(),
                new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
                downloadStore);
        // Notifications go to the channel id from DownloadNotificationConfig and are built with
        // the application context.
        DownloadNotifier downloadNotifier = new DownloadNotifier(
                context.getApplicationContext(),
                new DownloadNotificationHelper(context.getApplicationContext(), DownloadNotificationConfig.getChannelId()),
                downloadManager);
        // The retry timer takes its delay and its limit from playerStrings.
        DownloadTracker downloadTracker = new DownloadTracker(
                new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
                PlayerDataSources.getUpstreamFactory(),
                downloadStore,
                DRMSessionStore,
                downloadManager,
                prefs,
                new RetryTimer(playerStrings.getRetryDelay(), playerStrings.getRetryLimit()));
        instance = new PlayerComponents(
                DRMSessionStore,
                downloadTracker,
                new EventLog(downloadManager),
                prefs,
                downloadNotifier);
        return instance;
    }
}
