/*
 * Holds typed references to the views of the podcast player header, and only bind creates it. bind
 * looks up the image, subtitle and date views by their ViewIds ids in that order and throws at the
 * first missing one, naming its resource. Otherwise it casts the given view to ConstraintLayout as
 * the root. The field names differ from the ids: ivHeaderImage is stored as headerImage,
 * tvHeaderSubtitle as subtitleText and tvHeaderDate as headerDateText.
 */
package app.player2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.podcast.ids.ViewIds;

/**
 * Typed views of the header of a show's episodes and of the player (podcast_player_header): the
 * image, the show's name and the episode's date.
 */
public final class PlayerHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The root view itself under a second name; it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout clPodcastHeader;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView headerDateText;

    private PlayerHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerImage,
            @NonNull TextView subtitleText, @NonNull TextView headerDateText) {
        this.rootView = rootView;
        this.clPodcastHeader = rootView;
        this.headerImage = headerImage;
        this.subtitleText = subtitleText;
        this.headerDateText = headerDateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerHeaderBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the throw below names the missing view.
        int id;
        missingId:
        {
            id = ViewIds.ivHeaderImage;
            ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = ViewIds.tvHeaderSubtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.tvHeaderDate;
            TextView headerDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerDateText == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; otherwise this cast throws
            // ClassCastException.
            return new PlayerHeaderBinding((ConstraintLayout) rootView, headerImage, subtitleText,
                    headerDateText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
