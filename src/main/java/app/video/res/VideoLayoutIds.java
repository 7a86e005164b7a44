/*
 * Copies three R.layout ids, for the two video fragments and the loading placeholder, into
 * reassignable static fields.
 */
package app.video.res;

public final class VideoLayoutIds {
    public static int fragment_jwplayer_video = R.layout.fragment_jwplayer_video;

    public static int fragment_youtube_video = R.layout.fragment_youtube_video;

    public static int video_loading_placeholder = R.layout.video_loading_placeholder;
}
