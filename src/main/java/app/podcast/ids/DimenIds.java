package app.podcast.ids;

import podcast.R;

/**
 * Dimensions of the podcast cards and players, mirrored from R.dimen so other modules can refer
 * to them by field.
 */
public final class DimenIds {
    public static int podcast_card_image_height = R.dimen.podcast_card_image_height;
    public static int podcast_mini_player_height = R.dimen.podcast_mini_player_height;
    public static int podcast_player_image_height = R.dimen.podcast_player_image_height;
}
