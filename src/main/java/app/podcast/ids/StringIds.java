/*
 * Re-exposes the podcast string ids as non-final static fields that are read in place of R. Each
 * takes its R value once, when the class is first initialized, and keeps it unless reassigned.
 */
package app.podcast.ids;

import podcast.R;

/**
 * Strings of the podcast screens and their date formats, mirrored from R.string.
 */
public final class StringIds {
    public static int label_explicit = R.string.label_explicit;
    public static int label_information = R.string.label_information;
    public static int label_length = R.string.label_length;
    public static int label_pause_episode = R.string.label_pause_episode;
    public static int label_play_episode = R.string.label_play_episode;
    public static int label_published = R.string.label_published;
    public static int label_at = R.string.label_at;
    /**
     * Like the labels above, these hold resource ids, not the format text itself; callers resolve
     * them through Resources.
     */
    public static int podcast_relative_date_format_long = R.string.podcast_relative_date_format_long;
    public static int podcast_relative_date_format_complete = R.string.podcast_relative_date_format_complete;
    public static int podcast_relative_time_format = R.string.podcast_relative_time_format;
}
