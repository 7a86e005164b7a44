/*
 * Runs an ad session in a verification WebView that the session creates and owns. onInit creates
 * the view, registers the session id with the bridge, adds each resource URL and records the
 * creation time. onInit must come before startSession, because until then the session has no web
 * view to send to. startSession sends each resource's verification parameters along with the
 * session context. clearWebView detaches the view and destroys it later.
 */
package omid;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import omidapi.AdSessionContext;
import omidapi.Partner;
import omidapi.Property;

import omidbridge.OmidContextHolder;
import omidbridge.OmidJsBridge;

import omidutil.Clock;
import omidutil.JsonUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A session that creates its own verification web view
 */
public class WebViewAdSession extends AdSession {
    private final String sessionId;
    private final Map<String, Property> resources;
    private Long startedAt = null;
    private WebView _webView;

    public WebViewAdSession(Map<String, Property> resources, String sessionId) {
        this.resources = resources;
        this.sessionId = sessionId;
    }

    @Override
    public void startSession(Partner partner,
                             AdSessionContext context) {
        JSONObject verificationResources = new JSONObject();
        // Verification parameters come from the context's resources, while createWebView loads
        // URLs from the constructor's map.
        Map<String, Property> resources = context.getResources();
        for (String key : resources.keySet()) {
            JsonUtil.put(verificationResources, key, resources.get(key).getVerificationParameters());
        }
        sendSessionContext(partner, context, verificationResources);
    }

    @Override
    public void clearWebView() {
        super.clearWebView();
        // Destroy the old web view no sooner than 4 s after it was created and at least 2 s from now.
        long minTime = 4000;
        // The delay lets the view live at least 4 s in total and never less than 2 s from now. For
        // example, a view created 1 s ago gets 3000 ms, one created 5 s ago gets 2000 ms, and with
        // no creation time recorded it gets 2000 ms.
        long delay = Math.max(minTime - (startedAt == null ? minTime : TimeUnit.MILLISECONDS.convert(Clock.now() - startedAt, TimeUnit.NANOSECONDS)), 2000);
        new Handler().postDelayed(new Runnable() {
            // The view is captured here because _webView is set to null right after posting, and
            // the runnable must still reach the old view.
            private final WebView view = _webView;

            @Override
            public void run() {
                if (view != null) {
                    view.destroy();
                }
            }
        }, delay);
        _webView = null;
    }

    @Override
    public void onInit() {
        super.onInit();
        createWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    void createWebView() {
        _webView = new WebView(OmidContextHolder.getInstance().getContext());
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setAllowContentAccess(false);

        setWebView(_webView);
        OmidJsBridge.getInstance().initSession(_webView, sessionId);
        for (String key : resources.keySet()) {
            String url = resources.get(key).getUrl().toExternalForm();
            OmidJsBridge.getInstance().addResource(_webView, url, key);
        }
        // The creation time is recorded in the units of Clock.now(), which clearWebView converts
        // from nanoseconds.
        startedAt = Clock.now();
    }
}
