/*
 * Binds a password update form with an update button and two TextInputLayouts, one for the new
 * password and one for its confirmation, inside a LinearLayout root that is also exposed as
 * container. bind checks the button first, then casts the root. It then checks the confirmation
 * and password layouts in that order, throwing NullPointerException for the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class UpdatePasswordFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout container;

    /**
     * The entered text sits in each layout's inner edit text, which this binding does not hold
     * directly.
     */
    @NonNull
    public final TextInputLayout confirmPasswordLayout;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final MaterialButton updateButton;

    private UpdatePasswordFormBinding(@NonNull LinearLayout root,
                                      @NonNull MaterialButton updateButton,
                                      @NonNull LinearLayout container,
                                      @NonNull TextInputLayout confirmPasswordLayout,
                                      @NonNull TextInputLayout passwordLayout) {
        this.root = root;
        this.updateButton = updateButton;
        this.container = container;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.passwordLayout = passwordLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static UpdatePasswordFormBinding bind(@NonNull View rootView) {
        int id;
        id = app.auth.resources.AuthIds.btnUpdatePassword;
        MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
        if (updateButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast sits between lookups, so a wrong root type is reported after a missing button
        // but before a missing confirmation or password layout.
        LinearLayout root = (LinearLayout) rootView;
        id = app.auth.resources.AuthIds.tilConfirmPassword;
        TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
        if (confirmPasswordLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Checked last, so when both layouts are missing the message names the confirmation id.
        id = app.auth.resources.AuthIds.tilPassword;
        TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
        if (passwordLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Constructor order is root, button, container, confirmation, password, and both
        // LinearLayout arguments are the same root.
        return new UpdatePasswordFormBinding(root, updateButton, root, confirmPasswordLayout, passwordLayout);
    }

}
