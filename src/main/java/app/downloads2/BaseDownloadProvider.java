/*
 * Abstract base for looking up a stored download and a data source factory by a string key;
 * subclasses share the held context, and either lookup may return null.
 */
package app.downloads2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.upstream.DataSource;

public abstract class BaseDownloadProvider {

    protected final Context context;

    public BaseDownloadProvider(Context context) {
        this.context = context;
    }

    @Nullable
    public abstract Download getDownload(@NonNull String url);

    @Nullable
    public abstract DataSource.Factory getDataSourceFactory(@NonNull String url);
}
