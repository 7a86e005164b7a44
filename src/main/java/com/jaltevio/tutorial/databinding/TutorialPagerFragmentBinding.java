/*
 * Wraps an already inflated pager layout: bind takes its root and finds the pager, the tab strip
 * and the two buttons by id, so callers reach them as fields.
 */
package com.jaltevio.tutorial.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jaltevio.tutorial.R;

/**
 * Binding for the tutorial's pager: the pages, their indicator tabs, Next and Skip.
 */
public final class TutorialPagerFragmentBinding implements ViewBinding {
    /**
     * Private, and read through getRoot from the ViewBinding contract.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Button btnTutorialNext;
    @NonNull
    public final Button btnTutorialSkip;

    private TutorialPagerFragmentBinding(@NonNull LinearLayout root, @NonNull ViewPager2 viewPager,
            @NonNull TabLayout tabLayout, @NonNull Button btnTutorialNext, @NonNull Button btnTutorialSkip) {
        this.root = root;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.btnTutorialNext = btnTutorialNext;
        this.btnTutorialSkip = btnTutorialSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TutorialPagerFragmentBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        // findChildViewById searches only below rootView and returns null for an id it does not
        // find, and that null is stored as it is.
        return new TutorialPagerFragmentBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.viewPager),
                ViewBindings.findChildViewById(rootView, R.id.tabLayout),
                ViewBindings.findChildViewById(rootView, R.id.btnTutorialNext),
                ViewBindings.findChildViewById(rootView, R.id.btnTutorialSkip));
    }
}
