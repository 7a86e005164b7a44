/*
 * Wraps a card layout whose root is also its only bound view, so bind does no child lookups and
 * only casts the view it is given.
 */
package app.player2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class PodcastCardBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView cardView;

    private PodcastCardBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardView) {
        this.rootView = rootView;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PodcastCardBinding bind(@NonNull View rootView) {
        // This explicit check throws a NullPointerException with the message rootView when null is
        // passed despite the annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        MaterialCardView cardView = (MaterialCardView) rootView;

        // The same MaterialCardView is stored as both the root and cardView; a root of any other
        // type fails at the cast above with ClassCastException.
        return new PodcastCardBinding(cardView, cardView);
    }
}
