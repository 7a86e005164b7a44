package app.webview2;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * WebView that ignores loading and script calls once it has been destroyed.
 */
public final class SafeWebView extends WebView {

    /**
     * Set by destroy() and never cleared. After that, the guarded load and script calls return
     * without doing anything.
     */
    private boolean isDestroyed;

    public SafeWebView(@NonNull Context paramContext) {
        super(paramContext);
    }

    /**
     * Destroy the internal state of the WebView. This method should be called after the WebView has been removed from the
     * view system. No other methods may be called on a WebView after destroy.
     */
    @Override
    public final void destroy() {
        super.destroy();
        isDestroyed = true;
    }

    // Over-scrolling is disabled
    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // super is never called, so no over-scroll is applied and false is always reported.
        return false;
    }

    /**
     * Each load and script method below uses the same guard and becomes a no-op once the view is
     * destroyed.
     */
    @Override
    public final void postUrl(@NonNull String url, @NonNull byte[] postData) {
        if (isDestroyed) {
            return;
        }
        super.postUrl(url, postData);
    }

    /**
     * After destroy the callback is never invoked, so a caller waiting for a result gets no
     * answer.
     */
    @Override
    public final void evaluateJavascript(@NonNull String script, @Nullable ValueCallback<String> callback) {
        if (isDestroyed) {
            return;
        }
        super.evaluateJavascript(script, callback);
    }

    @Override
    public final void loadUrl(@NonNull String url) {
        if (isDestroyed) {
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public final void loadUrl(@NonNull String url, @NonNull Map<String, String> map) {
        if (isDestroyed) {
            return;
        }
        super.loadUrl(url, map);
    }

    @Override
    public final void loadDataWithBaseURL(@Nullable String baseUrl, @NonNull String data, @NonNull String mimeType, @NonNull String encoding, @Nullable String historyUrl) {
        if (isDestroyed) {
            return;
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public final void loadData(@NonNull String data, @NonNull String mimeType, @NonNull String encoding) {
        if (isDestroyed) {
            return;
        }
        super.loadData(data, mimeType, encoding);
    }
}
