package app.podcast.ids;

import podcast.R;

/**
 * Layouts of the podcast screens, mirrored from R.layout.
 */
public final class LayoutIds {
    public static int fragment_podcast_miniplayer = R.layout.fragment_podcast_miniplayer;
}
