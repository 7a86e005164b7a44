/*
 * Binds the email sign-in screen: forgot-password and sign-in buttons, email and password input
 * layouts, the logo, a redirect message text and a nested rounded top section, all under a
 * NestedScrollView root. bind resolves the seven ids in declaration order and stops at the first
 * missing one with a NullPointerException naming it. Only the input layouts are held, not the text
 * fields inside them, so callers go through each TextInputLayout, for example its getEditText, to
 * read typed text. The root is cast last, after every lookup has succeeded.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import common.RoundedTopBinding;

public final class LoginBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    /**
     * Typed as a plain Button, so any Button subclass carrying this id is accepted.
     */
    @NonNull
    public final Button forgotPasswordButton;

    /**
     * Requires a MaterialButton; a plain Button under this id makes bind throw ClassCastException
     * at the assignment.
     */
    @NonNull
    public final MaterialButton signInButton;

    /**
     * Holds only the layout wrapper; its inner edit text is not bound separately here.
     */
    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView redirectText;

    /**
     * Nested binding for the rounded top view, built by RoundedTopBinding.bind from the view found
     * under viewLoginEmailRoundedTop.
     */
    @NonNull
    public final RoundedTopBinding topSection;

    private LoginBinding(@NonNull NestedScrollView root,
                         @NonNull Button forgotPasswordButton,
                         @NonNull MaterialButton signInButton,
                         @NonNull TextInputLayout emailLayout,
                         @NonNull TextInputLayout passwordLayout,
                         @NonNull ImageView logoImage,
                         @NonNull TextView redirectText,
                         @NonNull RoundedTopBinding topSection) {
        this.root = root;
        this.forgotPasswordButton = forgotPasswordButton;
        this.signInButton = signInButton;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.logoImage = logoImage;
        this.redirectText = redirectText;
        this.topSection = topSection;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        int id;
        id = app.auth.resources.AuthIds.btnForgotPassword;
        Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
        if (forgotPasswordButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.btnSignIn;
        MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
        if (signInButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Assigned to TextInputLayout, so the view carrying this id must be the layout wrapper
        // rather than the edit text inside it, or the assignment throws ClassCastException.
        id = app.auth.resources.AuthIds.evEmail;
        TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
        if (emailLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.evPassword;
        TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
        if (passwordLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.ivLoginLogo;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The redirect text is required like every other view, so a login layout without it cannot
        // be bound at all.
        id = app.auth.resources.AuthIds.tvRedirectFromLinking;
        TextView redirectText = ViewBindings.findChildViewById(rootView, id);
        if (redirectText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.viewLoginEmailRoundedTop;
        View topSectionView = ViewBindings.findChildViewById(rootView, id);
        if (topSectionView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // Binding the nested section is the last step that can fail before construction.
        RoundedTopBinding topSection = RoundedTopBinding.bind(topSectionView);

        return new LoginBinding((NestedScrollView) rootView, forgotPasswordButton, signInButton, emailLayout, passwordLayout, logoImage, redirectText, topSection);
    }

}
