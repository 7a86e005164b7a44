/*
 * Sends the cookie request. A process-wide instance, created on the first getInstance from the
 * application context, posts a JSON body with the client uuid and any existing cookie to the
 * config's download URL. RequestExecutor then hands the CookieResponseParser result to the
 * caller's callback.
 */
package app.zallavan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import http.Callback;
import http.Request;
import http.RequestExecutor;
import http.body.StringBody;

import org.json.JSONException;
import org.json.JSONObject;

class CookieRequester {

    private static CookieRequester instance;
    private Context appContext;

    private CookieRequester(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized CookieRequester getInstance(Context context) {
        if (instance == null) {
            instance = new CookieRequester(context);
        }
        return instance;
    }

    public void requestCookie(String clientUuid, String existingCookie, ZallavanConfig config, Callback<CookieResponse> callback) {
        String baseUrl = config.getCookieDownloadUrl();
        JSONObject json = new JSONObject();

        try {
            json.putOpt("uuid", clientUuid);
            // A null or empty cookie is left out, so the body then holds only uuid; putOpt also
            // skips a null uuid.
            if (!TextUtils.isEmpty(existingCookie))
                json.putOpt("cookie", existingCookie);
        } catch (JSONException e) {
            Log.d("ZallavanRequests", "cookie json exception", e);
        }

        // Redirects are not followed, and after a JSONException the request still goes out with
        // the fields added so far.
        Request get = new Request.Builder().url(baseUrl)
                .header("Content-Type", "application/json; charset=utf-8")
                .body(new StringBody(json.toString(), "utf-8"))
                .followRedirects(false)
                .build();

        RequestExecutor.execute(callback, new CookieResponseParser(), get);
    }
}
