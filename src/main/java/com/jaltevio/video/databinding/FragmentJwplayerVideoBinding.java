/*
 * Wraps the player screen's inflated layout; bind finds the player view and the loading view by id
 * under a FrameLayout root.
 */
package com.jaltevio.video.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.video.R;
import com.jaltevio.video.util.VideoLoadingView;
import com.jwplayer.pub.view.JWPlayerView;

/**
 * Views of the JW Player screen: the player and the loading view over it.
 */
public final class FragmentJwplayerVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final JWPlayerView playerView;

    @NonNull
    public final VideoLoadingView loadingView;

    /**
     * Private, so instances come only from bind.
     */
    private FragmentJwplayerVideoBinding(@NonNull FrameLayout rootView, @NonNull JWPlayerView playerView, @NonNull VideoLoadingView loadingView) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJwplayerVideoBinding bind(@NonNull View rootView) {
        // findViewById searches rootView and all its descendants and returns null for a missing
        // id. A root other than a FrameLayout makes the cast throw ClassCastException.
        return new FragmentJwplayerVideoBinding((FrameLayout) rootView, rootView.findViewById(R.id.jw_playerview), rootView.findViewById(R.id.jw_loading_view));
    }
}
