/*
 * Supplies ExoPlayer with data sources that read from app assets, creating a new AssetDataSource
 * on the stored Context for each request.
 */
package media.exo;

import android.content.Context;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class AssetDataSourceFactory implements DataSource.Factory {
    final Context context;

    public AssetDataSourceFactory(Context context) {
        this.context = context;
    }

    @Override
    public DataSource createDataSource() {
        return new AssetDataSource(context);
    }
}
