/*
 * Holds typed references to an error panel's views, a button plus title and message text, all
 * found under one LinearLayout root. The static bind method looks each view up by id in a fixed
 * order and fails on the first one that is absent. Only then does it pass the results to the
 * private constructor, so callers only ever get an instance whose fields are all set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Refers to the same LinearLayout object as root, because bind passes the cast root view for
     * both arguments.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Button errorButton;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView errorTitle;

    private ErrorMessageBinding(@NonNull LinearLayout root,
                                @NonNull Button errorButton,
                                @NonNull LinearLayout container,
                                @NonNull TextView errorText,
                                @NonNull TextView errorTitle) {
        this.root = root;
        this.errorButton = errorButton;
        this.container = container;
        this.errorText = errorText;
        this.errorTitle = errorTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ErrorMessageBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so each failure message names exactly the view
        // that was not found; for example, when only the title is absent the message carries the
        // title id.
        int id;
        id = app.auth.resources.AuthIds.btnError;
        Button errorButton = ViewBindings.findChildViewById(rootView, id);
        if (errorButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        LinearLayout root = (LinearLayout) rootView;
        id = app.auth.resources.AuthIds.tvErrorText;
        TextView errorText = ViewBindings.findChildViewById(rootView, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.tvErrorTitle;
        TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
        if (errorTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        return new ErrorMessageBinding(root, errorButton, root, errorText, errorTitle);
    }

}
