/*
 * Immutable event gathering the values of an ad setup: ad info and break, id, url, system, title,
 * description, creative and its url, an AdTag, and four ints for width, height, index and
 * position. No parameter carries a nullness annotation, so every reference argument may arrive as
 * null and is stored as is.
 */
package app.event;

import ads.AdBreak;
import ads.AdInfo;
import player2.PlaybackPlayer;

public class AdSetupEvent extends PlayerEvent {
    private final AdInfo adInfo;
    private final String adId;
    private final String adUrl;
    private final String adSystem;
    private final String adTitle;
    private final String adDescription;
    private final AdBreak adBreak;
    private final AdTag adTag;
    private final int width;
    private final int height;
    private final int index;
    private final int position;
    private final String creative;
    private final String creativeUrl;

    /**
     * Argument order differs from field order: position comes after creative and adTag. The four
     * ints are easy to swap at call sites.
     */
    public AdSetupEvent(PlaybackPlayer source,
                        AdInfo adInfo,
                        String adId,
                        String adUrl,
                        String adSystem,
                        String adTitle,
                        String adDescription,
                        AdBreak adBreak,
                        int width,
                        int height,
                        int index,
                        String creative,
                        AdTag adTag,
                        int position,
                        String creativeUrl) {
        super(source);
        this.adInfo = adInfo;
        this.adId = adId;
        this.adUrl = adUrl;
        this.adSystem = adSystem;
        this.adTitle = adTitle;
        this.adDescription = adDescription;
        this.adBreak = adBreak;
        this.width = width;
        this.height = height;
        this.index = index;
        this.creative = creative;
        this.adTag = adTag;
        this.position = position;
        this.creativeUrl = creativeUrl;
    }
}
