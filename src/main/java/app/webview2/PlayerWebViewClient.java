/*
 * WebViewClient for the player page: it serves requests from the asset loader where it can, hands
 * every link navigation to a URL handler, and on page load injects a setup script before notifying
 * page-finished listeners. The caller's custom script is spliced into the body of the internal
 * plugin callback, so it runs with playerInstance bound to the internal player API.
 */
package app.webview2;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

import webplayer.PlayerPageListener;

import listeners.UrlHandler;

import logging.Logger;

import handlers.ExternalUrlHandler;

public final class PlayerWebViewClient extends WebViewClient {

    private final Context context;
    private final WebViewAssetLoader assetLoader;
    private String customScript;
    /**
     * A copy-on-write set, so listeners can be iterated while others are added; it may hold the
     * constructor's listener even when that is null.
     */
    private final CopyOnWriteArraySet<PageFinishedListener> pageFinishedListeners;
    private HashSet<String> interceptedUrls = new HashSet<>();
    /**
     * Created lazily on the first link navigation if nothing assigned one before.
     */
    public UrlHandler urlHandler;

    public PlayerWebViewClient(Context context, WebViewAssetLoader assetLoader, PlayerPageListener listener, String customScript) {
        this.context = context;
        this.assetLoader = assetLoader;
        this.pageFinishedListeners = new CopyOnWriteArraySet<>();
        pageFinishedListeners.add(listener);
        this.customScript = customScript;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The custom script is a format argument, not part of the format string, so a percent sign
        // inside it is copied as is. The script reads the license key, passes edition, token and
        // expiration in milliseconds or -1 to InitializationHandler, then registers the related
        // and internal plugins.
        String script = String.format("var licenseInfo = {};" +
                        "licenseInfo.key = new jwplayer.utils.key(jwplayer.key);" +
                        "licenseInfo.edition = licenseInfo.key.edition();" +
                        //Invalidate the key for the free, premium and platinum editions
                        "if (['free','premium','platinum'].indexOf(licenseInfo.edition) !== -1){" +
                        "   jwplayer.key = 'INVALID_KEY';" +
                        "}" +
                        "licenseInfo.token = licenseInfo.key.token();" +
                        "licenseInfo.expiration = licenseInfo.key.expiration();" +
                        "licenseInfo.expiration = licenseInfo.expiration == null ? -1 : licenseInfo.expiration.getTime();" +
                        "InitializationHandler.storeKeyInformation(licenseInfo.edition, licenseInfo.token, licenseInfo.expiration);" +
                        "InitializationHandler.storeWebplayerVersion(jwplayer.version);" +
                        "var playerInstance = jwplayer(\"container\");" +
                        "Object.assign(RelatedPluginSDK.prototype, playerInstance.Events);" +
                        //Register the related plugin
                        "playerInstance.registerPlugin('related', '8.0', RelatedPluginSDK);" +
                        //Register the internal plugin
                        "playerInstance.registerPlugin('internal', '8.0', function(internalPlayerApi) {" +
                            "    playerInstance = internalPlayerApi;" +
                            "  %s" +
                        " });" +
                        "var sharingPlugin = null;" +
                        "var relatedPlugin = null;",
                customScript);
        // Evaluation is asynchronous, so the listeners below may run before the script has
        // finished.
        view.evaluateJavascript(script, null);
        for (PageFinishedListener listener : pageFinishedListeners) {
            // Null entries are skipped, since the constructor adds its listener without checking
            // it.
            if (listener != null) {
                listener.onPageFinished2(view);
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        // Assets matched by the loader are returned directly; every URL is logged, and anything
        // else falls through to the default handling.
        WebResourceResponse response = assetLoader.shouldInterceptRequest(request.getUrl());
        Logger.log(request.getUrl().toString());
        if (response != null) {
            return response;
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (urlHandler == null) {
            urlHandler = new ExternalUrlHandler(context);
        }
        urlHandler.handleUrl(url);
        // Returning true stops the WebView from loading any link itself.
        return true;
    }

    public interface PageFinishedListener {
        void onPageFinished2(WebView view);
    }

}
