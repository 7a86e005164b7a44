/*
 * Binds an AppBarLayout-rooted header subtree: the root is cast first, then six child ids are
 * resolved in a fixed order, and the first absent one ends the chain with a NullPointerException
 * naming it. MyNewsBinding calls bind with the view found under its appbar id and keeps the result
 * as headerBinding. The root is stored twice, as rootView and appBar.
 */
package app.news.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.mynews.res.MyNewsIdRes;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

public final class MyNewsHeaderBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MaterialButton editButton;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RecyclerView chipsRecyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView title;

    private MyNewsHeaderBinding(
            @NonNull AppBarLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull MaterialButton editButton,
            @NonNull ConstraintLayout header,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull RecyclerView chipsRecyclerView,
            @NonNull Toolbar toolbar,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.editButton = editButton;
        this.header = header;
        this.collapsingToolbar = collapsingToolbar;
        this.chipsRecyclerView = chipsRecyclerView;
        this.toolbar = toolbar;
        this.title = title;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyNewsHeaderBinding bind(@NonNull View rootView) {
        // The cast comes before every lookup, so a root of another type throws ClassCastException
        // before any id is checked, unlike the other bindings shown, which cast part-way through.
        AppBarLayout appBar = (AppBarLayout) rootView;
        // viewId holds the id looked up last; it is reported when that view is missing
        int viewId = MyNewsIdRes.btnMyNewsEdit;
        // findChildViewById searches beneath rootView, so each id here only needs to be unique
        // within the app bar subtree.
        MaterialButton editButton = (MaterialButton) ViewBindings.findChildViewById(rootView, viewId);
        if (editButton != null) {
            viewId = MyNewsIdRes.ctHeader;
            ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
            if (header != null) {
                viewId = MyNewsIdRes.ctlMyNews;
                CollapsingToolbarLayout collapsingToolbar =
                        (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, viewId);
                if (collapsingToolbar != null) {
                    viewId = MyNewsIdRes.rvMyNewsChips;
                    RecyclerView chipsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
                    if (chipsRecyclerView != null) {
                        viewId = MyNewsIdRes.toolbar;
                        // The field uses the androidx.appcompat Toolbar type, so a platform
                        // Toolbar under this id would fail the cast.
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
                        if (toolbar != null) {
                            viewId = MyNewsIdRes.tvMyNewsTitle;
                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                            // All six views are non-null here, matching the @NonNull fields, so no
                            // partly built binding is returned.
                            if (title != null) {

                                return new MyNewsHeaderBinding(
                                        appBar,
                                        appBar,
                                        editButton,
                                        header,
                                        collapsingToolbar,
                                        chipsRecyclerView,
                                        toolbar,
                                        title
                                );
                            }
                        }
                    }
                }
            }
        }
        // Example: if btnMyNewsEdit and ctHeader are found but ctlMyNews is not, viewId holds
        // ctlMyNews and the exception message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
