/*
 * Re-exposes the podcast layout ids as non-final static fields, so code reads them from here
 * instead of R; each is copied once, at class initialization.
 */
package app.podcast.ids;

import podcast.R;

/**
 * Layouts of the podcast screens, mirrored from R.layout.
 */
public final class LayoutIds {
    public static int fragment_podcast_miniplayer = R.layout.fragment_podcast_miniplayer;
    public static int fragment_podcast = R.layout.fragment_podcast;
    public static int podcast_bottom_spacing_item = R.layout.podcast_bottom_spacing_item;
    public static int view_episodes = R.layout.view_episodes;
    public static int view_shows = R.layout.view_shows;
}
