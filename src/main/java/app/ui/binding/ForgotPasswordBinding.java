/*
 * Gives a forgot-password screen typed access to its reset button, logo, email field and the
 * field's wrapping layout, plus a nested binding for a rounded top section, all under a
 * NestedScrollView root. bind resolves each view by id in declaration order. It throws
 * NullPointerException with the resource name of the first id not found, and builds the instance
 * only after every lookup succeeds. The top section is first located as a plain View and then
 * handed to RoundedTopBinding.bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import common.RoundedTopBinding;

public final class ForgotPasswordBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final MaterialButton resetButton;

    @NonNull
    public final ImageView logoImage;

    /**
     * The editable field itself; emailLayout is the separate TextInputLayout wrapper found under
     * its own id.
     */
    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final RoundedTopBinding topSection;

    private ForgotPasswordBinding(@NonNull NestedScrollView root,
                                  @NonNull MaterialButton resetButton,
                                  @NonNull ImageView logoImage,
                                  @NonNull TextInputEditText emailInput,
                                  @NonNull TextInputLayout emailLayout,
                                  @NonNull RoundedTopBinding topSection) {
        this.root = root;
        this.resetButton = resetButton;
        this.logoImage = logoImage;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.topSection = topSection;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ForgotPasswordBinding bind(@NonNull View rootView) {
        // Reused for every lookup, so the exception message is built from the id that just failed.
        int id;
        id = app.auth.resources.AuthIds.btnReset;
        MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
        if (resetButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.ivLoginLogo;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.tiEmail;
        TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
        if (emailInput == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.tilEmail;
        TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
        if (emailLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.viewForgotPasswordRoundedTop;
        // Looked up as a plain View because only its subtree is needed; the null check keeps the
        // nested bind call from receiving null.
        View topSectionView = ViewBindings.findChildViewById(rootView, id);
        if (topSectionView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // Any failure inside the nested bind propagates out of this method, so no partial
        // ForgotPasswordBinding is returned.
        RoundedTopBinding topSection = RoundedTopBinding.bind(topSectionView);

        // The root cast happens last, after every lookup succeeded; a root that is not a
        // NestedScrollView throws ClassCastException here.
        return new ForgotPasswordBinding((NestedScrollView) rootView, resetButton, logoImage, emailInput, emailLayout, topSection);
    }

}
