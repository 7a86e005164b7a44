/*
 * Wraps one download in a countdown timer that ticks every 500 ms. The first tick cancels the
 * timer, and either a tick or a finish clears the stored download.
 */
package app.download;

import android.os.CountDownTimer;

import com.google.android.exoplayer2.offline.Download;

import media.DownloadCallback;

public final class DownloadTimer extends CountDownTimer {
    private Download download;

    public DownloadTimer(Download download, DownloadCallback callback) {
        super(Long.MAX_VALUE, 500);
        this.download = download;
    }

    @Override
    public final void onFinish() {
        this.download = null;
    }

    @Override
    public final void onTick(long millisRemaining) {
        Download current = this.download;
        cancel();

        this.download = null;
    }
}
