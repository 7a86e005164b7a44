/*
 * Binds a forgot-password error screen made of a retry button, the logo image and a nested rounded
 * top section, all resolved by id under a NestedScrollView root. bind checks each view in order
 * and throws NullPointerException naming the first missing id. It also exposes the root a second
 * time as contentRoot.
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

public final class ForgotPasswordErrorBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    /**
     * Same object as root; bind casts rootView once for this field and again for root.
     */
    @NonNull
    public final NestedScrollView contentRoot;

    @NonNull
    public final MaterialButton retryButton;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final RoundedTopBinding topSection;

    private ForgotPasswordErrorBinding(@NonNull NestedScrollView root,
                                       @NonNull MaterialButton retryButton,
                                       @NonNull ImageView logoImage,
                                       @NonNull NestedScrollView contentRoot,
                                       @NonNull RoundedTopBinding topSection) {
        this.root = root;
        this.retryButton = retryButton;
        this.logoImage = logoImage;
        this.contentRoot = contentRoot;
        this.topSection = topSection;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ForgotPasswordErrorBinding bind(@NonNull View rootView) {
        int id;
        id = app.auth.resources.AuthIds.btnRetry;
        MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Uses the same logo id as the login, registration and other forgot-password bindings; the
        // lookup only searches below rootView.
        id = app.auth.resources.AuthIds.ivLoginLogo;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // This cast runs before the top-section lookup, so a root of the wrong type throws
        // ClassCastException even if that section is also missing.
        NestedScrollView contentRoot = (NestedScrollView) rootView;

        id = app.auth.resources.AuthIds.viewForgotPasswordErrorRoundedTop;
        View topSectionView = ViewBindings.findChildViewById(rootView, id);
        if (topSectionView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The nested binding is built before the outer constructor runs, so an error inside it
        // leaves no outer instance.
        RoundedTopBinding topSection = RoundedTopBinding.bind(topSectionView);

        return new ForgotPasswordErrorBinding((NestedScrollView) rootView, retryButton, logoImage, contentRoot, topSection);
    }

}
