/*
 * Immutable record of a media load that also carries the ad shown with it. It gathers media ids
 * and urls, ad metadata, skip-button settings, tracks, and stream and source ids in one object.
 * Everything is set once in the constructor, and only getIndex reads any of it back. The
 * nullability annotations are hints for tools and are not enforced here, so a null passed for a
 * @NonNull parameter is stored as is.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ads.AdBreak;
import ads.AdInfo;
import ads.Track;
import player2.PlaybackPlayer;
import media.MediaInfo;

public class MediaLoadEvent extends PlayerEvent {
    private final AdInfo adInfo;
    private final String mediaId;
    private final String mediaTitle;
    private final String mediaUrl;
    private final String adTitle;
    private final String adPosition;
    private final AdBreak adBreak;
    private final int width;
    private final int height;
    /**
     * Duration is an int, unlike the double duration in PositionEvent.
     */
    private final int duration;
    private final String creative;
    private final int index;
    private final AdTag adTag;
    private final String creativeUrl;
    private final String adSystem;
    private final String adDescription;
    private final String adId;
    private final String adUrl;
    private final Boolean autoplay;
    /**
     * skipOffset, skipUrl and skipText take the adSkipButtonOffset, adSkipButtonIcon and
     * adSkipButtonText arguments, so field and parameter names differ.
     */
    private final int skipOffset;
    private final String skipUrl;
    private final String skipText;
    private final Boolean fullscreen;
    private final String[] tags;
    private final MediaInfo mediaInfo;
    /**
     * A primitive boolean, so unlike autoplay and fullscreen it can't be null.
     */
    private final boolean live;
    private final String label;
    private final String[] skipTags;
    private final String skipLabel;
    /**
     * Declared as ArrayList, so callers must pass that concrete type; the list is kept by
     * reference, not copied.
     */
    private final ArrayList<Track> tracks;
    private final String title;
    private final String subtitle;
    private final String streamId;
    private final String sourceId;
    private final String sourceUrl;

    /**
     * Many parameters are positional Strings or ints, so swapping two neighbours compiles
     * silently; keep the order matched to the assignments below when adding values.
     */
    public MediaLoadEvent(@NonNull PlaybackPlayer source,
                          @NonNull AdInfo adInfo,
                          @NonNull String mediaId,
                          @NonNull String mediaTitle,
                          @NonNull String mediaUrl,
                          @Nullable String adTitle,
                          @Nullable String adPosition,
                          @NonNull AdBreak adBreak,
                          int width,
                          int height,
                          int duration,
                          @Nullable String creative,
                          int index,
                          @Nullable AdTag adTag,
                          @Nullable String creativeUrl,
                          @Nullable String adSystem,
                          @Nullable String adDescription,
                          @Nullable String adId,
                          @Nullable String adUrl,
                          @Nullable Boolean autoplay,
                          int adSkipButtonOffset,
                          @Nullable String adSkipButtonIcon,
                          @Nullable String adSkipButtonText,
                          @Nullable Boolean fullscreen,
                          @Nullable String[] tags,
                          @NonNull MediaInfo mediaInfo,
                          boolean live,
                          @Nullable String label,
                          @Nullable String[] skipTags,
                          @Nullable String skipLabel,
                          @NonNull ArrayList<Track> tracks,
                          @Nullable String title,
                          @Nullable String subtitle,
                          @NonNull String streamId,
                          @Nullable String sourceId,
                          @Nullable String sourceUrl
    ) {
        super(source);
        this.adInfo = adInfo;
        this.mediaId = mediaId;
        this.mediaTitle = mediaTitle;
        this.mediaUrl = mediaUrl;
        this.adTitle = adTitle;
        this.adPosition = adPosition;
        this.adBreak = adBreak;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.creative = creative;
        this.index = index;
        this.adTag = adTag;
        this.creativeUrl = creativeUrl;
        this.adSystem = adSystem;
        this.adDescription = adDescription;
        this.adId = adId;
        this.adUrl = adUrl;
        this.autoplay = autoplay;
        this.skipOffset = adSkipButtonOffset;
        this.skipUrl = adSkipButtonIcon;
        this.skipText = adSkipButtonText;
        this.fullscreen = fullscreen;
        this.tags = tags;
        this.mediaInfo = mediaInfo;
        this.live = live;
        this.label = label;
        this.skipTags = skipTags;
        this.skipLabel = skipLabel;
        this.tracks = tracks;
        this.title = title;
        this.subtitle = subtitle;
        this.streamId = streamId;
        this.sourceId = sourceId;
        this.sourceUrl = sourceUrl;
    }

    /**
     * Returns the primitive index exactly as passed; zero is an ordinary value here.
     */
    public int getIndex() {
        return index;
    }
}
