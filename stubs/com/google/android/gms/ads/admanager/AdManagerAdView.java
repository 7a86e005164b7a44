// Stand-in for the Google Mobile Ads SDK's AdManagerAdView (not served): a view that is never given an ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Holds no ad: no ad request is ever made, so it stays empty; pause, resume and destroy only
 * track the state an unfilled banner would have.
 */
public final class AdManagerAdView extends ViewGroup {
    private boolean destroyed;
    private boolean paused;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
