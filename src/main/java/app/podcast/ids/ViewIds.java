package app.podcast.ids;

import podcast.R;

/**
 * View ids of the podcast layouts, mirrored from R.id so bindings can look them up by field.
 */
public final class ViewIds {
    public static int btnMiniPlayerClose = R.id.btnMiniPlayerClose;
    public static int btnMiniPlayerPlayPause = R.id.btnMiniPlayerPlayPause;
    public static int ivMiniPlayerAlbumArt = R.id.ivMiniPlayerAlbumArt;
    public static int tvMiniPlayerArtist = R.id.tvMiniPlayerArtist;
    public static int tvMiniPlayerTitle = R.id.tvMiniPlayerTitle;
}
