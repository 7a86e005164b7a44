/*
 * Binds view_app_bar's root to its toolbar. bind looks the toolbar up by id once, and the
 * resulting object hands out both views without further lookups.
 */
package app.appbar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrodor.news.R;

/** View binding of the account screens' app bar (layout view_app_bar): its toolbar. */
public final class AppBarBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so only bind creates instances and toolbar is never null.
     */
    private AppBarBinding(@NonNull View root, @NonNull Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static AppBarBinding bind(@NonNull View rootView) {
        // findChildViewById searches below rootView. A layout without tbAppBar fails here, with an
        // error naming the missing id, rather than later on first use.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.tbAppBar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tbAppBar));
        }
        return new AppBarBinding(rootView, toolbar);
    }
}
