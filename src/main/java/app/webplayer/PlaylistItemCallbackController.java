/*
 * Exposes this object to page JavaScript on the given WebView under the name
 * SDKPlaylistItemCallbackController. Each page call to onPlaylistItemCallbackInvoked becomes
 * callback.onScript(null). Registration is posted to the handler, so it happens after the
 * constructor returns.
 */
package app.webplayer;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.listener.PlaylistItemCallback;

import app.prefs.Preferences2;

public final class PlaylistItemCallbackController {
    private final String name = "SDKPlaylistItemCallbackController";

    public final ScriptCallback callback;
    final Preferences2 eventSink;
    private PlaylistItemCallback receiver = new PlaylistItemCallback() {
    };
    @NonNull
    private final Handler handler;

    public PlaylistItemCallbackController(Handler handler, WebView webView, ScriptCallback callback, Preferences2 eventSink) {
        this.handler = handler;
        this.callback = callback;
        this.eventSink = eventSink;
        // Registration runs on the handler's thread.
        handler.post(() -> registerInterface(webView));
    }

    private void registerInterface(WebView webView) {
        // Android injects the object only after the WebView's next page load.
        webView.addJavascriptInterface(this, name);
    }

    /**
     * Called from page JavaScript on a WebView background thread, not the main thread. The JSON
     * and the index are not read.
     */
    @JavascriptInterface
    public void onPlaylistItemCallbackInvoked(String responseJson, int index) {
        callback.onScript(null);
    }
}
