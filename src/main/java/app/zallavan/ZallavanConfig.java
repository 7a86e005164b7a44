/*
 * Holds settings for analytics and the cookie flow: URLs, API key, cookie name, check times, a
 * disable flag and a browser timeout. Each field is filled under the key in its MappedField
 * annotation and is read only through its getter, as there are no setters; being Serializable, the
 * whole object can be serialized.
 */
package app.zallavan;

import java.io.Serializable;

import mapping.MappedField;

class ZallavanConfig implements Serializable {
    @MappedField(name = "analytics_url")
    private String analyticsUrl;

    @MappedField(name = "analytics_api_key")
    private String analyticsApiKey;

    @MappedField(name = "cookie_url")
    private String cookieUrl;

    @MappedField(name = "cookie_name")
    private String cookieName;

    @MappedField(name = "cookie_check_time", stringCompatibility = true)
    private int cookieCheckTime;

    @MappedField(name = "cookie_initial_check_time", stringCompatibility = true)
    private int cookieInitialCheckTime;

    @MappedField(name = "cookie_download_url")
    private String cookieDownloadUrl;

    @MappedField(name = "cookie_flow_disabled", stringCompatibility = true)
    private boolean cookieFlowDisabled;

    /**
     * The only field marked required = false; if the mapping leaves it unset, it keeps Java's
     * default of 0.
     */
    @MappedField(name = "open_browser_timeout", required = false, stringCompatibility = true)
    private int openBrowserTimeout;


    public String getAnalyticsApiKey() {
        return analyticsApiKey;
    }

    public String getAnalyticsUrl() {
        return analyticsUrl;
    }

    public int getCookieCheckTime() {
        return cookieCheckTime;
    }

    /**
     * CookieRequester posts its cookie request to this URL.
     */
    public String getCookieDownloadUrl() {
        return cookieDownloadUrl;
    }

    public int getCookieInitialCheckTime() {
        return cookieInitialCheckTime;
    }

    public String getCookieName() {
        return cookieName;
    }

    public String getCookieUrl() {
        return cookieUrl;
    }

    public int getOpenBrowserTimeout() {
        return openBrowserTimeout;
    }

    public boolean isCookieFlowDisabled() {
        return cookieFlowDisabled;
    }
}
