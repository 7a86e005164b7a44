/*
 * Binds a LinearLayout panel that has a single done button, which bind finds by id before building
 * the instance; the root is stored both as root and as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ErrorStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MaterialButton doneButton;

    private ErrorStateBinding(@NonNull LinearLayout root,
                              @NonNull MaterialButton doneButton,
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
    public static ErrorStateBinding bind(@NonNull View rootView) {
        int id;
        id = app.auth.resources.AuthIds.btnDone;
        // Assigning the result to MaterialButton casts the found view, so a plain Button carrying
        // this id fails right here with ClassCastException.
        MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
        if (doneButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast comes after the button check, so a missing button is reported before a root
        // that is not a LinearLayout.
        LinearLayout root = (LinearLayout) rootView;

        return new ErrorStateBinding(root, doneButton, root);
    }

}
