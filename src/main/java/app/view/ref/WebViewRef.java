/*
 * Weak reference to a WebView; get returns null after collection.
 */
package app.view.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(WebView r) {
        super(r);
    }
}
