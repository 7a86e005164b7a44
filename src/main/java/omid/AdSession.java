package omid;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.view.ref.WebViewRef;

import omidapi.AdMetadata;
import omidapi.AdSessionContext;
import omidapi.Partner;
import omidapi.Property;

import omidbridge.OmidContextHolder;
import omidbridge.OmidJsBridge;

import omidutil.Clock;
import omidutil.DeviceCategory;
import omidutil.DeviceInfo2;
import omidutil.JsonUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class for an ad session backed by a web view.
 */
public abstract class AdSession {
    /**
     * Set by reset(). setVisible and setNotVisible drop calls stamped earlier than this, so events
     * timed before a reset are ignored.
     */
    private long startTime;
    private AdState state;

    /**
     * Never null: the constructor starts with an empty reference, so hasWebView and getWebView
     * work before a view is attached.
     */
    private WebViewRef webView;

    public AdSession() {
        reset();
        webView = new WebViewRef(null);
    }

    public void onInit() {

    }

    /**
     * Restarts the clock and returns to idle. The constructor also calls this.
     */
    public void reset() {
        startTime = Clock.now();
        state = AdState.AD_STATE_IDLE;
    }

    /**
     * Sends the media volume to the session's web view.
     *
     * @param volume the volume value
     */
    public void setVolume(float volume) {
        OmidJsBridge.getInstance().setVolume(getWebView(), volume);
    }

    /**
     * Replaces the reference rather than updating the old one.
     */
    void setWebView(WebView webView) {
        this.webView = new WebViewRef(webView);
    }

    /**
     * Tells the SDK to publish an event as defined by the type
     *
     * @param eventType Event type defined by the structure {@link AdMetadata}
     */
    public void publishEvent(AdMetadata eventType) {
        OmidJsBridge.getInstance().publishEvent(getWebView(),eventType.getType());
    }

    /**
     * Starts the session by sending the session context to the web view.
     *
     * @param partner The partner whose version is sent along with the session.
     * @param context An instance of {@link AdSessionContext} to define information and context around ad session.
     */
    public void startSession(
            Partner partner, AdSessionContext context
    ) {
        sendSessionContext(partner, context, null);
    }

    /**
     * partnerVersion comes from the partner argument, while omidNativeInfo reads name and version
     * from context.getPartner(), so the two can differ when different partners are passed.
     */
    protected void sendSessionContext(Partner partner, AdSessionContext context, JSONObject verificationResources) {
        String partnerVersion = partner.getVersion();
        JSONObject data = new JSONObject();
        JsonUtil.put(data, "environment", "app");
        JsonUtil.put(data, "adSessionType", context.getType());
        JsonUtil.put(data, "deviceInfo", DeviceInfo2.getInfo());
        JsonUtil.put(data, "deviceCategory", DeviceCategory.get().toString());
        JSONArray supports = new JSONArray();
        supports.put("clid");
        supports.put("vlid");
        JsonUtil.put(data, "supports", supports);

        JSONObject omidNativeInfo = new JSONObject();
        JsonUtil.put(omidNativeInfo, "partnerName", context.getPartner().getName());
        JsonUtil.put(omidNativeInfo, "partnerVersion", context.getPartner().getVersion());
        JsonUtil.put(data, "omidNativeInfo", omidNativeInfo);

        JSONObject app = new JSONObject();
        JsonUtil.put(app, "libraryVersion", "1.4.0-Northwind");
        JsonUtil.put(app, "appId", OmidContextHolder.getInstance().getContext().getApplicationContext().getPackageName());
        JsonUtil.put(data, "app", app);

        // contentUrl and customReferenceData are left out, not sent as null, when absent.
        if (context.getContentUrl() != null) {
            JsonUtil.put(data, "contentUrl", context.getContentUrl());
        }

        if (context.getCustomReferenceData() != null) {
            JsonUtil.put(data, "customReferenceData", context.getCustomReferenceData());
        }

        // Session properties go to the bridge as their own object keyed by property key, separate
        // from data.
        JSONObject ve = new JSONObject();
        for (Property p : context.getProperties()) {
            JsonUtil.put(ve, p.getKey(), p.getValue());
        }

        OmidJsBridge.getInstance().startSession(getWebView(), partnerVersion, data, ve,
                verificationResources);
    }

    /**
     * Tells the session that the impression is no longer visible to the user
     *
     * @param type    A string to define the log message. Purely for debugging purposes.
     * @param started The time of the call; ignored if earlier than the session start time
     */
    public void setNotVisible(String type, long started) {
        // Only a change into NOTVISIBLE is sent; repeated calls while already not visible are
        // dropped.
        if (started >= startTime && state != AdState.AD_STATE_NOTVISIBLE) {
            state = AdState.AD_STATE_NOTVISIBLE;
            OmidJsBridge.getInstance().sendEvent(getWebView(), type);
        }
    }

    public void sendTimestamp(@NonNull final Date timestamp) {
        // Kept despite @NonNull, which is not enforced at runtime.
        if (timestamp == null) return;
        JSONObject data = new JSONObject();
        JsonUtil.put(data, "timestamp", timestamp.getTime());
        OmidJsBridge.getInstance().sendTimestamp(getWebView(), data);
    }

    /**
     * Sends the app state (foreground / background) to the web view, if one is attached.
     */
    public void sendAppState(final boolean isForeground) {
        // This is the only sender here that checks for an attached view first.
        if (!hasWebView()) {
            return;
        }

        String data = isForeground ? "foregrounded" : "backgrounded";
        OmidJsBridge.getInstance().sendAppState(getWebView(), data);
    }

    /**
     * Clears the reference. WebViewAdSession overrides this to also destroy the view it created.
     */
    public void clearWebView() {
        webView.clear();
    }

    /**
     * Indicates that the impression is visible.
     *
     * @param type A string to define the log message. Purely for debugging purposes.
     */
    public void setVisible(String type, long startTime) {
        // Unlike setNotVisible, this sends on every call, even when already visible. The parameter
        // shadows the field.
        if (startTime >= this.startTime) {
            state = AdState.AD_STATE_VISIBLE;
            OmidJsBridge.getInstance().sendEvent(getWebView(), type);
        }
    }

    public boolean hasWebView() {
        return webView.get() != null;
    }

    public void finishSession() {
        OmidJsBridge.getInstance().finishSession(getWebView());
    }

    public WebView getWebView() {
        return webView.get();
    }

    enum AdState {
        AD_STATE_IDLE,
        AD_STATE_VISIBLE,
        AD_STATE_NOTVISIBLE
    }
}
