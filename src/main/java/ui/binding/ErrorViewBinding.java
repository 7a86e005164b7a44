/*
 * Wraps an inflated error layout whose root is a ConstraintLayout, holding typed references to its
 * close button, image and text. bind looks up each required child under the root in a fixed order,
 * and a labeled block lets any failed lookup jump to one exit that reports the missing id by
 * resource name. SubscriptionDialogBinding calls bind on its nested error view.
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

public final class ErrorViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final MaterialButton btnErrorClose;
    /**
     * Same object as root: bind casts rootView for both rather than looking it up.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatImageView ivError;
    @NonNull
    public final TextView tvSubscriptionError;

    private ErrorViewBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton btnErrorClose,
            @NonNull ConstraintLayout container,
            @NonNull AppCompatImageView ivError,
            @NonNull TextView tvSubscriptionError
    ) {
        this.root = root;
        this.btnErrorClose = btnErrorClose;
        this.container = container;
        this.ivError = ivError;
        this.tvSubscriptionError = tvSubscriptionError;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ErrorViewBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so after a break it names the view that was not
        // found.
        int id;
        missingId: {
            id = SubscriptionViewIds.btnErrorClose;
            MaterialButton btnErrorClose = ViewBindings.findChildViewById(rootView, id);
            if (btnErrorClose == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with ClassCastException, not
            // through the missing-id exit.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = SubscriptionViewIds.ivError;
            AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }

            id = SubscriptionViewIds.tvSubscriptionError;
            TextView tvSubscriptionError = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionError == null) {
                break missingId;
            }

            return new ErrorViewBinding(
                    (ConstraintLayout) rootView,
                    btnErrorClose,
                    container,
                    ivError,
                    tvSubscriptionError
            );
        }
        // Example: if the image view is absent, id still equals SubscriptionViewIds.ivError, so
        // its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
