// Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader (the API is not served); the stand-in YouTubeThumbnailView never hands one out.
package com.google.android.youtube.player;

/**
 * Loads a video's thumbnail into a YouTubeThumbnailView and reports the result to its listener.
 */
public interface YouTubeThumbnailLoader {

    enum ErrorReason { INTERNAL_ERROR }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void setVideo(String videoId);

    void release();
}
