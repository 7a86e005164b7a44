/*
 * Constraint layout that fills itself with the more-videos layout. Only the context-only
 * constructor is public, and it passes null attributes and style 0 down the constructor chain.
 */
package app.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cues.Layouts;

public final class MoreVideosView extends ConstraintLayout {

    // ctors
    public MoreVideosView(Context context) {
        this(context, null);
    }

    private MoreVideosView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private MoreVideosView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, Layouts.components_playlist_more_videos_view, this);
    }
}
