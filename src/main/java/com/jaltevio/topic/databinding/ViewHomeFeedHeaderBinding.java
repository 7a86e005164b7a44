/*
 * Binds the header layout. inflate inflates view_home_feed_header, adds it to the parent only when
 * asked, and calls bind. bind checks seven children in a fixed order and throws naming the first
 * one missing. The home feed binding calls this bind on the header view found in its own layout,
 * so a header without these children fails the whole home feed bind.
 */
package com.jaltevio.topic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltevio.topic.R;

/**
 * Binding for the home feed's collapsing header; the app bar is the root, so appbarHomeFeed and
 * getRoot() are the same view.
 */
public final class ViewHomeFeedHeaderBinding implements ViewBinding {
    /**
     * Not passed to the constructor; it is the root itself, so bind needs no lookup for it.
     */
    @NonNull
    public final AppBarLayout appbarHomeFeed;

    @NonNull
    public final ImageView ivHeaderIcon;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView lblHeaderTitle;

    @NonNull
    public final TextView lblTopicName;

    @NonNull
    public final Spinner spinnerTopics;

    @NonNull
    public final Toolbar toolbarHomeFeed;

    /**
     * A plain View: the binding relies only on its id, not on any subclass.
     */
    @NonNull
    public final View viewHeaderBackground;

    @NonNull
    private final AppBarLayout root;

    /**
     * Takes the root once and stores it twice, as root and as appbarHomeFeed.
     */
    private ViewHomeFeedHeaderBinding(@NonNull AppBarLayout root, @NonNull ImageView ivHeaderIcon,
            @NonNull ImageView ivLogo, @NonNull TextView lblHeaderTitle, @NonNull TextView lblTopicName,
            @NonNull Spinner spinnerTopics, @NonNull Toolbar toolbarHomeFeed, @NonNull View viewHeaderBackground) {
        this.root = root;
        this.appbarHomeFeed = root;
        this.ivHeaderIcon = ivHeaderIcon;
        this.ivLogo = ivLogo;
        this.lblHeaderTitle = lblHeaderTitle;
        this.lblTopicName = lblTopicName;
        this.spinnerTopics = spinnerTopics;
        this.toolbarHomeFeed = toolbarHomeFeed;
        this.viewHeaderBackground = viewHeaderBackground;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewHomeFeedHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; it is added below only when attachToParent
        // is true.
        View view = inflater.inflate(R.layout.view_home_feed_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ViewHomeFeedHeaderBinding bind(@NonNull View rootView) {
        // Each lookup records its id, so a missing view is reported by its resource name.
        int id = R.id.ivHeaderIcon;
        // findChildViewById searches below the root, so the app bar's own id is not among the
        // lookups.
        ImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivHeaderIcon != null) {
            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo != null) {
                id = R.id.lblHeaderTitle;
                TextView lblHeaderTitle = ViewBindings.findChildViewById(rootView, id);
                if (lblHeaderTitle != null) {
                    id = R.id.lblTopicName;
                    TextView lblTopicName = ViewBindings.findChildViewById(rootView, id);
                    if (lblTopicName != null) {
                        id = R.id.spinnerTopics;
                        Spinner spinnerTopics = ViewBindings.findChildViewById(rootView, id);
                        if (spinnerTopics != null) {
                            id = R.id.toolbarHomeFeed;
                            Toolbar toolbarHomeFeed = ViewBindings.findChildViewById(rootView, id);
                            if (toolbarHomeFeed != null) {
                                id = R.id.viewHeaderBackground;
                                View viewHeaderBackground = ViewBindings.findChildViewById(rootView, id);
                                if (viewHeaderBackground != null) {
                                    // The cast succeeds only for an AppBarLayout root; any other
                                    // root type throws ClassCastException, even after every child
                                    // was found.
                                    return new ViewHomeFeedHeaderBinding((AppBarLayout) rootView, ivHeaderIcon, ivLogo,
                                            lblHeaderTitle, lblTopicName, spinnerTopics, toolbarHomeFeed, viewHeaderBackground);
                                }
                            }
                        }
                    }
                }
            }
        }
        // With ivLogo missing, the chain stops at the second check and the message names ivLogo;
        // the five later views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
