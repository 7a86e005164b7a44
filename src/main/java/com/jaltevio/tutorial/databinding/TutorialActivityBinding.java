/*
 * Holds the tutorial activity's root view; inflate builds the layout and wraps its root.
 */
package com.jaltevio.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.tutorial.R;

/**
 * Binding for the tutorial activity's layout, a frame holding the tutorial's nav host.
 */
public final class TutorialActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    private TutorialActivityBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add getRoot to the
        // activity. The layout's root must be a FrameLayout, or the cast throws
        // ClassCastException.
        View view = inflater.inflate(R.layout.tutorial_activity, null, false);
        return new TutorialActivityBinding((FrameLayout) view);
    }
}
