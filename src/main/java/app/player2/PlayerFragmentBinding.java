/*
 * Binds the full player screen layout: a FrameLayout root that holds seventeen typed child views
 * and a nested header binding. bind looks up the children by ID in a fixed order, finds the header
 * view last and passes it to PlayerHeaderBinding.bind, then hands everything to the private
 * constructor. The first ID that finds no view ends the block and becomes a NullPointerException
 * carrying that ID's resource name. Field names do not always match the ID names, so the lookups
 * below show which ID fills which field.
 */
package app.player2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.podcast.ids.ViewIds;

public final class PlayerFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout fragmentContainer;

    @NonNull
    public final ImageView ivPlayPause;

    @NonNull
    public final TextView lengthText;

    @NonNull
    public final TextView playEpisodeText;

    @NonNull
    public final TextView lblExplicitText;

    @NonNull
    public final TextView channelText;

    @NonNull
    public final TextView tvPodcastDescription;

    @NonNull
    public final TextView informationText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView lengthLabel;

    @NonNull
    public final TextView publishedLabel;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout playerControlsLayout;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvPublishedDateText;

    /**
     * Holds the binding built from the child under ViewIds.viewHeader, not a view; the header's
     * own views are reached through it.
     */
    @NonNull
    public final PlayerHeaderBinding headerBinding;

    /**
     * The parameter order differs from the order the fields are declared in, and ten parameters
     * are TextViews, so swapped arguments still compile; bind passes them in exactly this order.
     */
    private PlayerFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout fragmentContainer, @NonNull ImageView ivPlayPause,
            @NonNull TextView lblExplicitText, @NonNull TextView informationText,
            @NonNull TextView lengthLabel, @NonNull TextView publishedLabel,
            @NonNull LinearLayout bottomLayout, @NonNull LinearLayout playerControlsLayout,
            @NonNull ContentLoadingProgressBar progressBar, @NonNull SeekBar seekBar,
            @NonNull Toolbar toolbar, @NonNull TextView lengthText,
            @NonNull TextView playEpisodeText, @NonNull TextView channelText,
            @NonNull TextView tvPodcastDescription, @NonNull TextView titleText,
            @NonNull TextView tvPublishedDateText, @NonNull PlayerHeaderBinding headerBinding) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.ivPlayPause = ivPlayPause;
        this.lblExplicitText = lblExplicitText;
        this.informationText = informationText;
        this.lengthLabel = lengthLabel;
        this.publishedLabel = publishedLabel;
        this.bottomLayout = bottomLayout;
        this.playerControlsLayout = playerControlsLayout;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
        this.toolbar = toolbar;
        this.lengthText = lengthText;
        this.playEpisodeText = playEpisodeText;
        this.channelText = channelText;
        this.tvPodcastDescription = tvPodcastDescription;
        this.titleText = titleText;
        this.tvPublishedDateText = tvPublishedDateText;
        this.headerBinding = headerBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID in id before searching, so a break out of this labelled block
        // leaves id naming the failed lookup; the local String missingId further down does not
        // clash with the label, because Java keeps labels in a separate namespace.
        missingId:
        {
            id = ViewIds.clFragmentContainer;
            // PodcastsListBinding and ShowsListBinding also look up clFragmentContainer;
            // findChildViewById searches only under the rootView passed here, so each binding gets
            // the container of its own layout.
            ConstraintLayout fragmentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = ViewIds.ivPlayPause;
            ImageView ivPlayPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) {
                break missingId;
            }

            id = ViewIds.lblExplicitText;
            TextView lblExplicitText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lblExplicitText == null) {
                break missingId;
            }

            // lblInformation fills informationText, and the lblLength and lblPublished lookups
            // below fill lengthLabel and publishedLabel; these are separate from the tv-prefixed
            // lengthText and tvPublishedDateText found later.
            id = ViewIds.lblInformation;
            TextView informationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (informationText == null) {
                break missingId;
            }

            id = ViewIds.lblLength;
            TextView lengthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lengthLabel == null) {
                break missingId;
            }

            id = ViewIds.lblPublished;
            TextView publishedLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (publishedLabel == null) {
                break missingId;
            }

            id = ViewIds.llBottom;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.llPlayerControls;
            LinearLayout playerControlsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (playerControlsLayout == null) {
                break missingId;
            }

            id = ViewIds.pbPlayer;
            // The cast needs the pbPlayer view to be a ContentLoadingProgressBar; a plain
            // ProgressBar under that ID throws ClassCastException here instead of taking the
            // missing-view path.
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.seekbar;
            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // tvLengthText fills lengthText, which the constructor takes right after toolbar even
            // though the field is declared third.
            id = ViewIds.tvLengthText;
            TextView lengthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lengthText == null) {
                break missingId;
            }

            id = ViewIds.tvPlayEpisode;
            TextView playEpisodeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (playEpisodeText == null) {
                break missingId;
            }

            // tvPodcastChannelText fills channelText and tvPodcastTitle below fills titleText, so
            // renaming either ID means changing the constant here, not the field.
            id = ViewIds.tvPodcastChannelText;
            TextView channelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (channelText == null) {
                break missingId;
            }

            id = ViewIds.tvPodcastDescription;
            TextView tvPodcastDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPodcastDescription == null) {
                break missingId;
            }

            id = ViewIds.tvPodcastTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.tvPublishedDateText;
            TextView tvPublishedDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPublishedDateText == null) {
                break missingId;
            }

            id = ViewIds.viewHeader;
            // Looked up as a plain View because only PlayerHeaderBinding needs its type; as the
            // last lookup, it runs only after every other view has been found.
            View viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }
            // Nothing here catches exceptions, so any exception thrown by PlayerHeaderBinding.bind
            // passes straight out of this method.
            PlayerHeaderBinding headerBinding = PlayerHeaderBinding.bind(viewHeader);

            // rootView is cast to FrameLayout, so a layout whose root is another type throws
            // ClassCastException.
            return new PlayerFragmentBinding((FrameLayout) rootView, fragmentContainer,
                    ivPlayPause, lblExplicitText, informationText, lengthLabel, publishedLabel,
                    bottomLayout, playerControlsLayout, progressBar, seekBar, toolbar, lengthText,
                    playEpisodeText, channelText, tvPodcastDescription, titleText, tvPublishedDateText,
                    headerBinding);
        }
        // Worked case: if tvPlayEpisode is absent, the twelve lookups before it succeed, id still
        // equals ViewIds.tvPlayEpisode at the break, and the message names that resource; views
        // later in the order are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
