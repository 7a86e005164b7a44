/*
 * Builds an ad session around a caller-supplied WebView, turning JavaScript on first if it is off,
 * then attaching that view.
 */
package omid;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/**
 * A session built from an existing web view
 */
public class WebAdSession extends AdSession {
    @SuppressLint("SetJavaScriptEnabled")
    public WebAdSession(WebView webView) {
        if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        setWebView(webView);
    }
}
