/*
 * Binds a forgot-password success screen with a done button, the logo image and a nested rounded
 * top section under a NestedScrollView root. bind looks the views up in a fixed order and throws
 * NullPointerException with the resource name of the first id it cannot find. Only then does it
 * cast the root and call the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import common.RoundedTopBinding;

public final class ForgotPasswordSuccessBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final MaterialButton doneButton;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final RoundedTopBinding topSection;

    private ForgotPasswordSuccessBinding(@NonNull NestedScrollView root,
                                         @NonNull MaterialButton doneButton,
                                         @NonNull ImageView logoImage,
                                         @NonNull RoundedTopBinding topSection) {
        this.root = root;
        this.doneButton = doneButton;
        this.logoImage = logoImage;
        this.topSection = topSection;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ForgotPasswordSuccessBinding bind(@NonNull View rootView) {
        int id;
        // The done button id is also used by ErrorStateBinding and SuccessStateBinding; each bind
        // only searches its own rootView, so the shared id does not clash across separate
        // bindings.
        id = app.auth.resources.AuthIds.btnDone;
        MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
        if (doneButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.ivLoginLogo;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Each screen has its own rounded-top id, so this binding only accepts a layout that uses
        // this particular one.
        id = app.auth.resources.AuthIds.viewForgotPasswordSuccessRoundedTop;
        View topSectionView = ViewBindings.findChildViewById(rootView, id);
        if (topSectionView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        RoundedTopBinding topSection = RoundedTopBinding.bind(topSectionView);

        // The cast sits inside the constructor call, after all lookups, so a wrong root type is
        // reported only once every view was found.
        return new ForgotPasswordSuccessBinding((NestedScrollView) rootView, doneButton, logoImage, topSection);
    }

}
