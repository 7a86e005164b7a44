// Stand-in for the YouTube Android Player API's YouTubeThumbnailView (the API is not served): it never initialises, and reports an initialization failure.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view for a video's thumbnail. Without the YouTube service no thumbnail loader can be
 * had, so initialize always answers with a failure and the caller keeps its placeholder.
 */
public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
