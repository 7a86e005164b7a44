/*
 * Binds a registration screen with a create button, the logo, a LinearLayout holding the form
 * fields, title and subtitle texts and a nested rounded top section, under a NestedScrollView
 * root. bind finds each view by id in order and throws NullPointerException with the resource name
 * of the first missing one. It then binds the top section through RoundedTopBinding and finally
 * casts the root. The individual form inputs are not bound; only their containing layout is
 * exposed, so code that fills or reads the form works on that layout's children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import common.RoundedTopBinding;

public final class RegistrationBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final MaterialButton createButton;

    @NonNull
    public final ImageView logoImage;

    /**
     * Container of the registration inputs; its children are not typed by this binding and must be
     * found by callers.
     */
    @NonNull
    public final LinearLayout formLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RoundedTopBinding topSection;

    private RegistrationBinding(@NonNull NestedScrollView root,
                                @NonNull MaterialButton createButton,
                                @NonNull ImageView logoImage,
                                @NonNull LinearLayout formLayout,
                                @NonNull TextView subtitleText,
                                @NonNull TextView titleText,
                                @NonNull RoundedTopBinding topSection) {
        this.root = root;
        this.createButton = createButton;
        this.logoImage = logoImage;
        this.formLayout = formLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.topSection = topSection;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static RegistrationBinding bind(@NonNull View rootView) {
        int id;
        id = app.auth.resources.AuthIds.btnCreate;
        MaterialButton createButton = ViewBindings.findChildViewById(rootView, id);
        if (createButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.ivLoginLogo;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Must be a LinearLayout; any other ViewGroup type under this id fails with
        // ClassCastException at the assignment.
        id = app.auth.resources.AuthIds.llRegistrationFields;
        LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
        if (formLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The subtitle is looked up before the title, so when both are missing the message names
        // the subtitle id.
        id = app.auth.resources.AuthIds.tvSubtitle;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = app.auth.resources.AuthIds.tvTitle;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // This nested lookup runs only after every earlier view has been found.
        id = app.auth.resources.AuthIds.viewRegistrationFormRoundedTop;
        View topSectionView = ViewBindings.findChildViewById(rootView, id);
        if (topSectionView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // Any exception thrown while binding the nested top section escapes bind unchanged.
        RoundedTopBinding topSection = RoundedTopBinding.bind(topSectionView);

        // Arguments follow the private constructor's order, not the lookup order; swapping the two
        // TextView arguments would still compile but would cross subtitle and title.
        return new RegistrationBinding((NestedScrollView) rootView, createButton, logoImage, formLayout, subtitleText, titleText, topSection);
    }

}
