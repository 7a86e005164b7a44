/*
 * Re-exposes the podcast drawable ids as non-final static fields, copied from R when the class
 * first initializes.
 */
package app.podcast.ids;

import podcast.R;

/**
 * Drawables of the podcast players, mirrored from R.drawable.
 */
public final class DrawableIds {
    public static int ic_mini_player_pause = R.drawable.ic_mini_player_pause;
    public static int ic_mini_player_play = R.drawable.ic_mini_player_play;
    public static int ic_pod_pause = R.drawable.ic_pod_pause;
    public static int ic_pod_play = R.drawable.ic_pod_play;
}
