/*
 * Holds the player layout's views, each looked up once by id when bind is given the already
 * inflated root. bind casts that root to ConstraintLayout. Each of the three Group fields stands
 * for a set of views in the layout that are shown or hidden together.
 */
package com.jaltevio.texttospeech.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.texttospeech.R;

/**
 * Views of the text-to-speech player: artwork, title, play/pause and close buttons, and the
 * groups of the playable, loading and error states.
 */
public final class FragmentTexttospeechPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivAlbumArt;

    @NonNull
    public final TextView tvPlayerTitle;

    @NonNull
    public final ImageButton btnPlayPause;

    @NonNull
    public final ImageButton btnClose;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so one call
     * switches a whole state.
     */
    @NonNull
    public final Group grpPlayeableState;

    @NonNull
    public final Group grpLoadingState;

    @NonNull
    public final Group grpErrorState;

    /**
     * Private: instances come only from bind.
     */
    private FragmentTexttospeechPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAlbumArt,
            @NonNull TextView tvPlayerTitle, @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnClose,
            @NonNull Group grpPlayeableState, @NonNull Group grpLoadingState, @NonNull Group grpErrorState) {
        this.rootView = rootView;
        this.ivAlbumArt = ivAlbumArt;
        this.tvPlayerTitle = tvPlayerTitle;
        this.btnPlayPause = btnPlayPause;
        this.btnClose = btnClose;
        this.grpPlayeableState = grpPlayeableState;
        this.grpLoadingState = grpLoadingState;
        this.grpErrorState = grpErrorState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The same view that was passed to bind.
        return rootView;
    }

    @NonNull
    public static FragmentTexttospeechPlayerBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout or the cast throws; each child is looked up within
        // that root by its id.
        return new FragmentTexttospeechPlayerBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.ivAlbumArt),
                rootView.findViewById(R.id.tvPlayerTitle),
                rootView.findViewById(R.id.btnPlayPause),
                rootView.findViewById(R.id.btnClose),
                rootView.findViewById(R.id.grpPlayeableState),
                rootView.findViewById(R.id.grpLoadingState),
                rootView.findViewById(R.id.grpErrorState));
    }
}
