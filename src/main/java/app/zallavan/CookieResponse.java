/*
 * Result of a cookie request, filled only through CookieResponseBuilder, with no setters: the
 * cookie, whether to refresh it, and the validity and delay dates. CookieResponseParser fills
 * every field from the server JSON and then builds it.
 */
package app.zallavan;

import java.util.Date;

class CookieResponse {
    private String cookie;
    private Date delayUntil;
    private String errorMessage;
    private boolean refreshCookie;
    private Date validUntil;

    /**
     * Leaves every field at its default: null strings and dates, and refreshCookie false.
     */
    public CookieResponse() {
    }

    /**
     * Copies the builder's current values, so changing the builder afterwards does not affect this
     * response.
     */
    public CookieResponse(CookieResponseBuilder builder) {
        this.errorMessage = builder.errorMessage;
        this.cookie = builder.cookie;
        this.refreshCookie = builder.refreshCookie;
        this.validUntil = builder.validUntil;
        this.delayUntil = builder.delayUntil;
    }

    public String getCookie() {
        return this.cookie;
    }

    public Date getDelayUntil() {
        return this.delayUntil;
    }

    public boolean isRefreshCookie() {
        return this.refreshCookie;
    }

    public Date getValidUntil() {
        return this.validUntil;
    }


    /**
     * Each setter overwrites one value and returns the same builder for chaining. Unset values
     * stay null or false, and build can be called more than once to produce separate responses.
     */
    static class CookieResponseBuilder {
        private String cookie;
        private Date delayUntil;
        private String errorMessage;
        private boolean refreshCookie;
        private Date validUntil;

        public CookieResponseBuilder() {
        }

        CookieResponse build() {
            return new CookieResponse(this);
        }

        public CookieResponseBuilder cookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public CookieResponseBuilder delayUntil(Date delayUntil) {
            this.delayUntil = delayUntil;
            return this;
        }

        public CookieResponseBuilder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public CookieResponseBuilder refreshCookie(boolean refreshCookie) {
            this.refreshCookie = refreshCookie;
            return this;
        }

        public CookieResponseBuilder validUntil(Date validUntil) {
            this.validUntil = validUntil;
            return this;
        }
    }
}
