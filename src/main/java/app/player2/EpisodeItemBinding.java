/*
 * Holds typed references to the five TextViews of an episode item layout under a ConstraintLayout
 * root. inflate builds the layout from LayoutIds.view_episodes and hands its root to bind, which
 * looks up each view by ID and either constructs the binding or throws with the first ID it could
 * not find. All fields are final, so a binding stays tied to the views it was built from.
 */
package app.player2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.podcast.ids.LayoutIds;
import app.podcast.ids.ViewIds;

public final class EpisodeItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView explicitText;

    /**
     * Private, so instances come only from bind, and bind calls it only after every lookup has
     * found a view.
     */
    private EpisodeItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView descriptionText, @NonNull TextView durationText,
            @NonNull TextView titleText, @NonNull TextView dateText,
            @NonNull TextView explicitText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.durationText = durationText;
        this.titleText = titleText;
        this.dateText = dateText;
        this.explicitText = explicitText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when attaching was requested, so the parent
        // still supplies layout params and the add happens explicitly below; parent must be
        // non-null when attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.view_episodes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpisodeItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id holding the ID that failed,
        // and all five checks share the single throw after the block.
        missingId:
        {
            id = ViewIds.lblEpisodeDescText;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ViewIds.lblEpisodeDurationText;
            TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = ViewIds.lblEpisodeTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.tvEpisodeDateText;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ViewIds.tvExplicitText;
            TextView explicitText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (explicitText == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout, so a layout with a root of another type throws
            // ClassCastException here.
            return new EpisodeItemBinding((ConstraintLayout) rootView, descriptionText,
                    durationText, titleText, dateText, explicitText);
        }
        // Only the first missing ID is reported: if both the duration and the date views are
        // absent, id still holds lblEpisodeDurationText when the block exits.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
