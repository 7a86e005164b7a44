/*
 * Download provider that answers lookups from the shared components built by DownloadManagerHolder
 * and from the player's data source factory.
 */
package app.downloads2;

import android.content.Context;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.upstream.DataSource;

import cache.PlayerDataSources;
import component.PlayerComponents;

public class DownloadCacheProvider extends BaseDownloadProvider {

    public DownloadCacheProvider(Context context) {
        super(context);
    }

    @Override
    public DataSource.Factory getDataSourceFactory(String url) {
        // The key is ignored, so every call gets the same context-based factory.
        return PlayerDataSources.getDataSourceFactory(context);
    }

    @Override
    public Download getDownload(String contentId) {
        PlayerComponents serviceComponent = (PlayerComponents) DownloadManagerHolder.getDownloadService(context);
        // If the holder yields null, this returns null without touching the tracker.
        return serviceComponent != null ? serviceComponent.tracker.getDownload(contentId) : null;
    }
}
