/*
 * Binds the splash layout, a LinearLayout root holding one required GeneralErrorView, to a typed
 * object; inflate builds the view from the layout resource, and bind checks that the error view
 * exists.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;

import app.resources.ids.LayoutIds;
import app.resources.ids.ViewIds;

public final class SplashBinding implements ViewBinding {
    @NonNull
    public final GeneralErrorView errorView;

    @NonNull
    private final LinearLayout root;

    private SplashBinding(@NonNull LinearLayout root, @NonNull GeneralErrorView errorView) {
        this.root = root;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached; the view is added to parent afterwards only if
        // attachToParent is true, which needs parent to be non-null.
        View view = inflater.inflate(LayoutIds.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // With only one required child, a plain if does the work of the labeled block in the
        // larger bindings. A missing view throws NullPointerException naming its resource, and a
        // root that is not a LinearLayout fails the cast below.
        int id = ViewIds.gevSplash;
        GeneralErrorView errorView = ViewBindings.findChildViewById(rootView, id);
        if (errorView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new SplashBinding((LinearLayout) rootView, errorView);
    }
}
