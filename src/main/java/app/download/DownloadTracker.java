/*
 * Listens to an ExoPlayer DownloadManager and tracks whether a download is in progress. The
 * constructor registers the tracker, and from then on onDownloadChanged keeps the downloading flag
 * and retryTimer in step with each download's state. Entering state 2 sets the flag and starts a
 * fresh DownloadTimer, while the other handled states cancel any timer and clear the flag. The
 * remaining listener callbacks are handed to m_2 as they arrive.
 */
package app.download;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.m_2;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.common.collect.ImmutableList;

import offline.DownloadNotifier;
import offline.DownloadScheduler;
import preferences.Preferences2;
import session.SessionStore;

public final class DownloadTracker implements DownloadManager.Listener {

    private static final ImmutableList<Integer> statePriority =
            ImmutableList.of(
                    2,
                    1);

    public final RenderersFactory renderersFactory;
    public final DataSource.Factory dataSourceFactory;
    public final SessionStore tracker;
    @NonNull public final DownloadManager downloadManager;
    private final DownloadNotifier notifications;
    private final Preferences2 host;
    private final DownloadScheduler scheduler;
    /**
     * Null until the first download reaches state 2; each such event assigns a new timer here.
     */
    public DownloadTimer retryTimer;
    /**
     * True only from a state-2 event until the next handled state. It is one flag shared by all
     * downloads, so it reflects the latest event.
     */
    private boolean downloading;

    public DownloadTracker(
            RenderersFactory renderersFactory,
            DataSource.Factory dataSourceFactory,
            DownloadNotifier notifications,
            SessionStore tracker,
            DownloadManager downloadManager,
            Preferences2 host,
            DownloadScheduler scheduler) {
        this.renderersFactory = renderersFactory;
        this.dataSourceFactory = dataSourceFactory;
        this.notifications = notifications;
        this.tracker = tracker;
        this.downloadManager = downloadManager;
        this.host = host;
        this.scheduler = scheduler;
        // Registering here means the manager delivers state changes to this tracker from
        // construction onward.
        downloadManager.addListener(this);
    }

    @Override
    public final void onDownloadChanged(DownloadManager manager, Download download, @Nullable Exception e) {
        int state = download.state;
        // States 0 and 1 (Download.STATE_QUEUED and STATE_STOPPED) stop the timer and clear the
        // flag. The null check covers events that arrive before any download has started.
        if (download.state == 0 ||
                download.state == 1) {
            if (this.retryTimer != null) this.retryTimer.cancel();

            this.downloading = false;
        } else if (download.state == 2) {
            // State 2 (STATE_DOWNLOADING) starts a new timer with no callback. For example, queued
            // 0, then downloading 2, then completed 3 sets the flag true at 2 and false again at
            // 3.
            this.downloading = true;
            this.retryTimer = new DownloadTimer(download, null);
            this.retryTimer.start();
        } else if (download.state == 3) {
            String id = download.request.id;
            // The id is read but never used; completion stops any pending timer and marks the
            // tracker as not downloading.
            if (this.retryTimer != null) this.retryTimer.cancel();

            this.downloading = false;
        } else if (download.state == 4 ||
                download.state == 5 ||
                download.state == 7) {
            // Failed (4), removing (5) and restarting (7) are handled like completion. Any state
            // not listed, such as 6, matches no branch and changes nothing.
            if (this.retryTimer != null) this.retryTimer.cancel();

            this.downloading = false;
        }
    }

    /**
     * These callbacks add no logic of their own; each passes this tracker and its arguments to a
     * static method of m_2.
     */
    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        m_2.b(this, downloadManager, download);
    }

    @Override
    public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
        m_2.c(this, downloadManager, downloadsPaused);
    }

    @Override
    public void onIdle(DownloadManager downloadManager) {
        m_2.d(this, downloadManager);
    }

    @Override
    public void onInitialized(DownloadManager downloadManager) {
        m_2.e(this, downloadManager);
    }

    @Override
    public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int reason) {
        m_2.f(this, downloadManager, requirements, reason);
    }

    @Override
    public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {
        m_2.g(this, downloadManager, waitingForRequirements);
    }
}
