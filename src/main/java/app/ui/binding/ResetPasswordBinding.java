/*
 * Binds a reset-password screen made of three nested state panels (error, update form and success)
 * plus a rounded top section, under a NestedScrollView root. bind finds each panel's view by id
 * and hands it to that panel's own bind, which then looks up its buttons and fields inside that
 * subtree. All three panel bindings cast their own root to LinearLayout, so every included panel
 * must be a LinearLayout. The first missing view, at either level, stops binding with a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import common.RoundedTopBinding;

public final class ResetPasswordBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    /**
     * Its doneButton is a MaterialButton, while successState's doneButton is a plain Button.
     */
    @NonNull
    public final ErrorStateBinding errorState;

    @NonNull
    public final UpdatePasswordFormBinding formState;

    @NonNull
    public final SuccessStateBinding successState;

    @NonNull
    public final RoundedTopBinding topSection;

    private ResetPasswordBinding(@NonNull NestedScrollView root,
                                 @NonNull ErrorStateBinding errorState,
                                 @NonNull UpdatePasswordFormBinding formState,
                                 @NonNull SuccessStateBinding successState,
                                 @NonNull RoundedTopBinding topSection) {
        this.root = root;
        this.errorState = errorState;
        this.formState = formState;
        this.successState = successState;
        this.topSection = topSection;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ResetPasswordBinding bind(@NonNull View rootView) {
        int id;
        // The error and success panels both contain the done button id; binding each panel from
        // its own view keeps the two lookups apart.
        id = app.auth.resources.AuthIds.errorView;
        View errorStateView = ViewBindings.findChildViewById(rootView, id);
        if (errorStateView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        ErrorStateBinding errorState = ErrorStateBinding.bind(errorStateView);

        id = app.auth.resources.AuthIds.resetPasswordForm;
        View formStateView = ViewBindings.findChildViewById(rootView, id);
        if (formStateView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // Throws if the form panel lacks its update button or either password layout, even though
        // the outer lookup found the panel itself.
        UpdatePasswordFormBinding formState = UpdatePasswordFormBinding.bind(formStateView);

        id = app.auth.resources.AuthIds.successView;
        View successStateView = ViewBindings.findChildViewById(rootView, id);
        if (successStateView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        SuccessStateBinding successState = SuccessStateBinding.bind(successStateView);

        id = app.auth.resources.AuthIds.viewUpdatePasswordRoundedTop;
        View topSectionView = ViewBindings.findChildViewById(rootView, id);
        if (topSectionView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        RoundedTopBinding topSection = RoundedTopBinding.bind(topSectionView);

        // All four nested bindings are complete before the outer one is created.
        return new ResetPasswordBinding((NestedScrollView) rootView, errorState, formState, successState, topSection);
    }

}
