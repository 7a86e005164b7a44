// Stand-in for the Google Mobile Ads SDK's AdManagerAdView (not served): no ad service is configured, so every load fails and the view stays empty.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * Holds no ad: loadAd sends nothing and reports, on the main thread as the SDK does, that the
 * request failed; pause, resume and destroy only track the state an unfilled banner would have.
 */
public final class AdManagerAdView extends ViewGroup {
    /** The SDK's error code for a request that could not be served internally. */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;
    private boolean destroyed;
    private boolean paused;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Overwrites freely; the SDK throws IllegalStateException when the ad unit id is set a second
     * time.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize[] getAdSizes() {
        return adSizes.clone();
    }

    /**
     * Accepts no sizes at all; the SDK throws IllegalArgumentException for an empty size list.
     */
    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    /** The size of the loaded ad; null, since no ad is ever loaded. */
    public AdSize getAdSize() {
        return null;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Skips the SDK's IllegalStateException for an unset ad size or ad unit id, and ignores
     * request.
     */
    public void loadAd(AdManagerAdRequest request) {
        final LoadAdError error = new LoadAdError(ERROR_CODE_INTERNAL_ERROR,
                "No ad service is configured; the request for " + adUnitId + " was not sent.",
                "com.google.android.gms.ads");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null && !destroyed) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
