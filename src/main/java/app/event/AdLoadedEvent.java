/*
 * Immutable snapshot of a loaded ad and the media it belongs to, built once from twenty-five
 * values plus the source player. Non-null ad break, ad info and media id sit beside many nullable
 * descriptive fields. Getters expose a subset of them: the ad break, cues, position, url, info,
 * id, size, index and media id. Arrays and the cue list are kept as the references passed in.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import cue.Cue;
import ads.AdBreak;
import ads.AdDetails;
import ads.AdInfo;
import player2.PlaybackPlayer;
import media.MediaInfo;

public class AdLoadedEvent extends PlayerEvent {
    private final AdBreak adBreak;
    private final String adTitle;
    private final String adPosition;
    private final String adSystem;
    private final String adDescription;
    private final AdInfo adInfo;
    private final String adId;
    private final String adUrl;
    private final MediaInfo mediaInfo;
    private final String mediaId;
    private final String mediaTitle;
    private final String mediaUrl;
    private final AdDetails adDetails;
    private final String creative;
    private final String creativeUrl;
    /**
     * A boxed Boolean, here and for fullscreen, accepts null as well as true or false; unboxing a
     * null into a boolean throws NullPointerException.
     */
    private final Boolean autoplay;
    /**
     * Arrays are stored by reference, so later writes to them by the caller show through this
     * event; the same holds for the cue list.
     */
    private final String[] tags;
    private final Boolean fullscreen;
    private final String[] skipTags;
    private final String skipUrl;
    private final String skipText;
    private final int width;
    private final int height;
    private final List<Cue> cues;
    private final Integer index;

    /**
     * Many neighbouring parameters share type String, so swapping two compiles silently; match
     * each argument to the assignment list below.
     */
    public AdLoadedEvent(@NonNull PlaybackPlayer source,
                         @NonNull AdBreak adBreak,
                         @Nullable String adTitle,
                         @Nullable String adPosition,
                         @Nullable String adSystem,
                         @Nullable String adDescription,
                         @NonNull AdInfo adInfo,
                         @Nullable String adId,
                         @Nullable String adUrl,
                         @Nullable MediaInfo mediaInfo,
                         @NonNull String mediaId,
                         @Nullable String mediaTitle,
                         @Nullable String mediaUrl,
                         @Nullable AdDetails adDetails,
                         @Nullable String creative,
                         @Nullable String creativeUrl,
                         @Nullable Boolean autoplay,
                         @Nullable String[] tags,
                         @Nullable Boolean fullscreen,
                         @Nullable String[] skipTags,
                         @Nullable String skipUrl,
                         @Nullable String skipButtonText,
                         int width,
                         int height,
                         @Nullable List<Cue> cues,
                         @Nullable Integer index) {
        super(source);
        this.adBreak = adBreak;
        this.adTitle = adTitle;
        this.adPosition = adPosition;
        this.adSystem = adSystem;
        this.adDescription = adDescription;
        this.adInfo = adInfo;
        this.adId = adId;
        this.adUrl = adUrl;
        this.mediaInfo = mediaInfo;
        this.mediaId = mediaId;
        this.mediaTitle = mediaTitle;
        this.mediaUrl = mediaUrl;
        this.adDetails = adDetails;
        this.creative = creative;
        this.creativeUrl = creativeUrl;
        this.autoplay = autoplay;
        this.tags = tags;
        this.fullscreen = fullscreen;
        this.skipTags = skipTags;
        this.skipUrl = skipUrl;
        // The skipButtonText argument lands in the field named skipText.
        this.skipText = skipButtonText;
        this.width = width;
        this.height = height;
        this.cues = cues;
        this.index = index;
    }

    @NonNull
    public AdBreak getAdBreak() {
        return adBreak;
    }

    /**
     * May return null, since the cues argument is nullable and stored without a check.
     */
    public List<Cue> getCues() {
        return cues;
    }

    @Nullable
    public String getAdPosition() {
        return adPosition;
    }

    @Nullable
    public String getAdUrl() {
        return adUrl;
    }

    @NonNull
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    /**
     * Width and height are plain ints returned exactly as passed, zero included.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the boxed index, which may be null; assigning it to an int unboxes it and throws
     * NullPointerException when null.
     */
    public Integer getIndex() {
        return index;
    }

    @NonNull
    public String getMediaId() {
        return mediaId;
    }
}
