/*
 * Re-exposes the podcast module's dimension resource ids as static fields, each copied from
 * podcast.R once when the class is first initialized. The fields are not final, so code could
 * reassign them.
 */
package app.podcast.ids;

/**
 * Dimension resource ids of the podcast card, the full player and the mini player.
 */
public final class DimenIds {
    public static int podcast_card_image_height = podcast.R.dimen.podcast_card_image_height;
    public static int podcast_player_image_height = podcast.R.dimen.podcast_player_image_height;
    public static int podcast_mini_player_height = podcast.R.dimen.podcast_mini_player_height;
    public static int podcast_image_rounded_corners = podcast.R.dimen.podcast_image_rounded_corners;
    public static int podcast_default_image_rounded_corners = podcast.R.dimen.podcast_default_image_rounded_corners;
}
