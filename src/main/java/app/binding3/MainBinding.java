/*
 * Binds the main screen layout to typed fields. inflate creates the view tree, and bind looks up
 * the bottom navigation, the navigation host, two player cards and a progress bar by id, throwing
 * at the first one missing. The two player cards are wrapped in their own binding objects, so
 * their inner views are reached through miniPlayer and textToSpeechPlayer. contentLayout is not
 * looked up; it is the root view cast to ConstraintLayout, so it and getRoot return the same view.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.player2.PodcastCardBinding;
import app.resources.ids.LayoutIds;
import app.resources.ids.ViewIds;

public final class MainBinding implements ViewBinding {
    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FragmentContainerView navHost;

    @NonNull
    public final PodcastCardBinding miniPlayer;

    @NonNull
    public final TextToSpeechPlayerBinding textToSpeechPlayer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    private final ConstraintLayout root;

    private MainBinding(@NonNull ConstraintLayout root, @NonNull BottomNavigationView bottomNavigation,
            @NonNull ConstraintLayout contentLayout, @NonNull FragmentContainerView navHost,
            @NonNull PodcastCardBinding miniPlayer, @NonNull TextToSpeechPlayerBinding textToSpeechPlayer,
            @NonNull ProgressBar progressBar) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.contentLayout = contentLayout;
        this.navHost = navHost;
        this.miniPlayer = miniPlayer;
        this.textToSpeechPlayer = textToSpeechPlayer;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so parent only provides layout parameters; the view
        // is added below only when attachToParent is true, which then needs a non-null parent.
        View view = inflater.inflate(LayoutIds.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching. A break out of this block therefore leaves
        // id pointing at the view that was not found, and the exception can name it by its
        // resource name.
        missingId: {
            id = ViewIds.bnvMain;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = ViewIds.frMainNavHost;
            FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
            if (navHost == null) {
                break missingId;
            }
            id = ViewIds.mcvPodcastsMiniPlayer;
            View miniPlayer = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayer == null) {
                break missingId;
            }
            // The mini player card is bound as a nested binding right after it is found, so this
            // bind runs before any of the later ids are checked.
            PodcastCardBinding binding_miniPlayer = PodcastCardBinding.bind(miniPlayer);
            id = ViewIds.mcvTextToSpeechPlayer;
            View textToSpeechPlayer = ViewBindings.findChildViewById(rootView, id);
            if (textToSpeechPlayer == null) {
                break missingId;
            }
            // TextToSpeechPlayerBinding.bind casts the found view to MaterialCardView, so a view
            // of another type fails here with a ClassCastException, before the progress bar
            // lookup.
            TextToSpeechPlayerBinding binding_textToSpeechPlayer = TextToSpeechPlayerBinding.bind(textToSpeechPlayer);
            id = ViewIds.pbMainMyPrivacy;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            return new MainBinding((ConstraintLayout) rootView, bottomNavigation, contentLayout, navHost, binding_miniPlayer, binding_textToSpeechPlayer, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
