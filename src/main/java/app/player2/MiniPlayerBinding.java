/*
 * Binds a mini player layout: two image buttons, an image view and two TextViews under a
 * ConstraintLayout root. With no inflate method, callers must pass an already inflated view to
 * bind, which finds each child by ID in a fixed order and either builds the binding or throws with
 * the first missing ID.
 */
package app.player2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.podcast.ids.ViewIds;

public final class MiniPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final AppCompatImageButton playPauseButton;

    @NonNull
    public final AppCompatImageView albumArtImage;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final TextView titleText;

    /**
     * Private; bind is the only caller, and it calls only after all five lookups have succeeded.
     */
    private MiniPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton closeButton, @NonNull AppCompatImageButton playPauseButton,
            @NonNull AppCompatImageView albumArtImage, @NonNull TextView artistText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.playPauseButton = playPauseButton;
        this.albumArtImage = albumArtImage;
        this.artistText = artistText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MiniPlayerBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so breaking out of this block leaves it holding the
        // failed ID for the error message below.
        missingId:
        {
            id = ViewIds.btnMiniPlayerClose;
            // The cast assumes this ID belongs to an AppCompatImageButton; a view of another type
            // under this ID throws ClassCastException instead of reaching the missing-view path.
            AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ViewIds.btnMiniPlayerPlayPause;
            AppCompatImageButton playPauseButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }

            id = ViewIds.ivMiniPlayerAlbumArt;
            AppCompatImageView albumArtImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (albumArtImage == null) {
                break missingId;
            }

            id = ViewIds.tvMiniPlayerArtist;
            TextView artistText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }

            id = ViewIds.tvMiniPlayerTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new MiniPlayerBinding((ConstraintLayout) rootView, closeButton, playPauseButton,
                    albumArtImage, artistText, titleText);
        }
        // getResourceName turns the integer ID into its package:type/entry name; if only the title
        // is missing, all four earlier lookups succeed and the message names tvMiniPlayerTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
