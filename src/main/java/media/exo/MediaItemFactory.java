/*
 * Turns PlaylistItems into ExoPlayer inputs. toMediaItem picks a single source URL and attaches
 * title, id, MIME type and optional Widevine DRM. getSubtitleConfigurations maps the item's
 * captions to sideloaded subtitles through CaptionUtils. createDataSourceFactory builds the data
 * source stack: an HTTP factory with a user agent, fixed timeouts, optional default headers and a
 * transfer listener, wrapped in a DefaultDataSourceFactory. That listener forwards every transfer
 * callback to the optional bandwidth meter.
 */
package media.exo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import mime.MimeResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mediautil.Logger;

import captions.CaptionType;

public final class MediaItemFactory {

    /**
     * @param playlistItem playlistItem
     * @return Single MediaItem
     */
    public static MediaItem toMediaItem(PlaylistItem playlistItem) {
        // A null item gives a null MediaItem instead of an exception.
        if (playlistItem == null) {
            return null;
        }
        String firstSourceUrl;
        // When g() is null, the URL comes from b() of the first entry in n(), so that list must be
        // non-empty in that case; other sources are not used.
        if (playlistItem.g() == null) {
            List<MediaSource> mediaSources = playlistItem.n();
            MediaSource mediaSource = mediaSources.get(0);
            firstSourceUrl = mediaSource.b();
        } else {
            firstSourceUrl = playlistItem.g();
        }

        // The MIME type is resolved from the chosen URL, so the player knows the container type
        // even when the extension is absent or misleading.
        String mimeType = MimeResolver.resolve(Uri.parse(firstSourceUrl));

        // The PlaylistItem itself is stored as the tag, so code holding the MediaItem can get back
        // to the PlaylistItem it came from.
        MediaItem.Builder mediaBuilder = new MediaItem.Builder()
                .setMediaMetadata(new MediaMetadata.Builder()
                        .setTitle(playlistItem.o())
                        .build()
                )
                .setMediaId(playlistItem.l())
                .setUri(firstSourceUrl)
                .setTag(playlistItem)
                .setMimeType(mimeType);

        // Only when c() is non-null is a Widevine DRM configuration added, with c().b() as the
        // license URI.
        if (playlistItem.c() != null) {
            mediaBuilder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setLicenseUri(playlistItem.c().b())
                    .build());
        }

        return mediaBuilder.build();
    }

    /**
     * @param context           context
     * @param requestProperties Default request headers, may be null
     * @param bandwidthMeter    DefaultBandwidthMeter instance
     * @return DefaultDataSourceFactory instance
     */
    public static DataSource.Factory createDataSourceFactory(final Context context, Map<String, String> requestProperties,
                                                             final DefaultBandwidthMeter bandwidthMeter,
                                                             boolean allowCrossProtocolRedirects) {
        // The user agent carries the app's versionName, or "?" if it can't be read, and the
        // Android release string.
        String userAgent = String.format("%s/%s (Linux;Android %s) %s", "ExoPlayerDemo", getAppVersion(context), Build.VERSION.RELEASE, "ExoPlayerLib/2.18.1");
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(new TransferListener() {
                    @Override
                    public void onTransferInitializing(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
                        // Each callback checks for a null meter, so the factory works without
                        // bandwidth measurement.
                        if (bandwidthMeter != null) {
                            bandwidthMeter.onTransferInitializing(dataSource, dataSpec, isNetwork);
                        }
                    }

                    @Override
                    public void onTransferStart(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
                        if (bandwidthMeter != null) {
                            bandwidthMeter.onTransferStart(dataSource, dataSpec, isNetwork);
                        }
                        // Every transfer start also logs the requested URI, including requests
                        // made while no meter is attached.
                        Logger.log(dataSpec.uri + "");
                    }

                    @Override
                    public void onBytesTransferred(DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                        if (bandwidthMeter != null) {
                            bandwidthMeter.onBytesTransferred(dataSource, dataSpec, isNetwork, bytesTransferred);
                        }
                    }

                    @Override
                    public void onTransferEnd(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
                        if (bandwidthMeter != null) {
                            bandwidthMeter.onTransferEnd(dataSource, dataSpec, isNetwork);
                        }
                    }
                })
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
        // Default headers are applied only when a map is given; a null map leaves the factory's
        // own defaults.
        if (requestProperties != null) {
            httpDataSourceFactory.setDefaultRequestProperties(requestProperties);
        }

        // The wrapping factory routes non-HTTP URIs such as file, asset or content to the
        // library's default sources and HTTP(S) to the configured factory, reporting to the same
        // meter.
        return new DefaultDataSourceFactory(context, bandwidthMeter, httpDataSourceFactory);
    }

    private static String getAppVersion(Context context) {
        // "?" is returned when the package can't be found.
        String result = "?";
        try {
            String packageName = context.getPackageName();
            result = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return result;
    }


    public static List<MediaItem.SubtitleConfiguration> getSubtitleConfigurations(PlaylistItem item) {
        List<MediaItem.SubtitleConfiguration> subtitleConfigurations = new ArrayList<>();
        // A null or empty caption list yields an empty list, never null.
        if (item.p() != null && !item.p().isEmpty()) {
            subtitleConfigurations = new ArrayList<>();
            for (Caption caption : item.p()) {
                // Only captions whose g() equals CaptionType.CAPTIONS become subtitle
                // configurations; others are skipped, and the original order is kept.
                if (caption.g() == CaptionType.CAPTIONS) {
                    subtitleConfigurations.add(CaptionUtils.toSubtitleConfiguration(caption));
                }
            }
        }

        return subtitleConfigurations;
    }
}
