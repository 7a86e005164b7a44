/*
 * Binds a LinearLayout panel holding one done button, found by id inside that panel, and exposes
 * the root also as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SuccessStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout container;

    /**
     * Declared as Button, so a MaterialButton under the same id is accepted too, unlike in
     * ErrorStateBinding.
     */
    @NonNull
    public final Button doneButton;

    private SuccessStateBinding(@NonNull LinearLayout root,
                                @NonNull Button doneButton,
                                @NonNull LinearLayout container) {
        this.root = root;
        this.doneButton = doneButton;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SuccessStateBinding bind(@NonNull View rootView) {
        int id;
        id = app.auth.resources.AuthIds.btnDone;
        Button doneButton = ViewBindings.findChildViewById(rootView, id);
        if (doneButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast comes after the button check and throws ClassCastException when the panel root
        // is not a LinearLayout.
        LinearLayout root = (LinearLayout) rootView;

        // Passes root twice, filling both the root and container fields.
        return new SuccessStateBinding(root, doneButton, root);
    }

}
