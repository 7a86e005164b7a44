/*
 * Wraps an existing text-to-speech player card view in a binding object; there is no inflate, only
 * bind, which takes a view that is already in the tree.
 */
package app.binding3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class TextToSpeechPlayerBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final MaterialCardView cardView;

    private TextToSpeechPlayerBinding(@NonNull MaterialCardView root,
            @NonNull MaterialCardView cardView) {
        this.root = root;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static TextToSpeechPlayerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The card has no looked-up children: cardView and root are the same view, so a root that
        // is not a MaterialCardView throws ClassCastException.
        MaterialCardView cardView = (MaterialCardView) rootView;

        return new TextToSpeechPlayerBinding((MaterialCardView) rootView, cardView);
    }
}
