/*
 * Copies six R.id values, for the jw and youtube player views and two loading views, into public
 * static fields. Not being final, they can be reassigned at run time.
 */
package app.video.res;

public final class ResourceIds {
    public static int jwPlayerFragment = R.id.jwPlayerFragment;

    public static int jw_loading_view = R.id.jw_loading_view;

    public static int jw_playerview = R.id.jw_playerview;

    public static int video_loading_progressbar = R.id.video_loading_progressbar;

    public static int youtubeFragment = R.id.youtubeFragment;

    public static int youtube_player_view_container = R.id.youtube_player_view_container;
}
