/*
 * Wraps an inflated welcome layout with a ConstraintLayout root, holding its close button, image
 * and a text view. bind resolves the three children under the root in order, and any null lookup
 * breaks out of the labeled block to one exit that throws NullPointerException naming the missing
 * id. SubscriptionDialogBinding binds its success view through this class.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import subscription.SubscriptionViewIds;

public final class WelcomeViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final MaterialButton btnWelcomeClose;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatImageView ivWelcome;
    /**
     * Looked up with the same SubscriptionViewIds.tvSubscriptionError constant as in
     * ErrorViewBinding; lookups start from the given root, so each binding finds the text in its
     * own subtree.
     */
    @NonNull
    public final TextView tvSubscriptionError;

    private WelcomeViewBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton btnWelcomeClose,
            @NonNull ConstraintLayout container,
            @NonNull AppCompatImageView ivWelcome,
            @NonNull TextView tvSubscriptionError
    ) {
        this.root = root;
        this.btnWelcomeClose = btnWelcomeClose;
        this.container = container;
        this.ivWelcome = ivWelcome;
        this.tvSubscriptionError = tvSubscriptionError;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelcomeViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = SubscriptionViewIds.btnWelcomeClose;
            MaterialButton btnWelcomeClose = ViewBindings.findChildViewById(rootView, id);
            if (btnWelcomeClose == null) {
                break missingId;
            }

            // container is rootView itself, cast; a different root type throws ClassCastException
            // before the remaining lookups.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = SubscriptionViewIds.ivWelcome;
            AppCompatImageView ivWelcome = ViewBindings.findChildViewById(rootView, id);
            if (ivWelcome == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionError;
            TextView tvSubscriptionError = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionError == null) {
                break missingId;
            }

            return new WelcomeViewBinding(
                    (ConstraintLayout) rootView,
                    btnWelcomeClose,
                    container,
                    ivWelcome,
                    tvSubscriptionError
            );
        }
        // Reached only by a break; getResourceName throws Resources.NotFoundException if the id
        // has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
