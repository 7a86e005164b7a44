/*
 * Wraps an inflated register page: bind takes the root and finds the three buttons and the terms
 * label by id, handing them out as final fields.
 */
package com.jaltevio.tutorial.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.tutorial.R;

/**
 * Binding for the tutorial's register page: its three buttons and the terms label.
 */
public final class TutorialRegisterFragmentBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final Button btnTutorialRegisterNotNow;
    @NonNull
    public final Button btnTutorialRegisterGoogle;
    @NonNull
    public final Button btnTutorialRegisterSignIn;
    @NonNull
    public final TextView lblTutorialRegisterTerms;

    /**
     * Private, so every instance comes from bind and a view tree.
     */
    private TutorialRegisterFragmentBinding(@NonNull LinearLayout root, @NonNull Button btnTutorialRegisterNotNow,
            @NonNull Button btnTutorialRegisterGoogle, @NonNull Button btnTutorialRegisterSignIn,
            @NonNull TextView lblTutorialRegisterTerms) {
        this.root = root;
        this.btnTutorialRegisterNotNow = btnTutorialRegisterNotNow;
        this.btnTutorialRegisterGoogle = btnTutorialRegisterGoogle;
        this.btnTutorialRegisterSignIn = btnTutorialRegisterSignIn;
        this.lblTutorialRegisterTerms = lblTutorialRegisterTerms;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TutorialRegisterFragmentBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout makes the cast throw ClassCastException. Each
        // findChildViewById looks below rootView and returns null for an id it cannot find, and
        // that null goes into the field as it is.
        return new TutorialRegisterFragmentBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.btnTutorialRegisterNotNow),
                ViewBindings.findChildViewById(rootView, R.id.btnTutorialRegisterGoogle),
                ViewBindings.findChildViewById(rootView, R.id.btnTutorialRegisterSignIn),
                ViewBindings.findChildViewById(rootView, R.id.lblTutorialRegisterTerms));
    }
}
