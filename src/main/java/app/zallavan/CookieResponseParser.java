package app.zallavan;

import android.util.Log;

import http.ResponseParser;
import http.body.StreamUtils;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Turns a UTF-8 JSON response body into a CookieResponse, parsing the two date fields leniently
 * and the rest with org.json accessors.
 */
public class CookieResponseParser implements ResponseParser<CookieResponse> {

    @Override
    public CookieResponse parse(InputStream stream) throws Exception {
        String json = StreamUtils.readUtf8(stream);
        JSONObject object = new JSONObject(json);
        // Dates are parsed in the device's default time zone, since none is set; text after the
        // seconds is ignored because parse reads from the start only.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date validUntil = null;
        Date delayUntil = null;

        // optString gives an empty string for a missing key, which fails to parse, so that date
        // ends up null rather than failing the whole response.
        try {
            validUntil = format.parse(object.optString("validUntil"));
        } catch (ParseException e) {
            Log.d("ZallavanRespPars", "validUntil date parse exception");
        }
        try {
            delayUntil = format.parse(object.optString("delayUntil"));
        } catch (ParseException e) {
            Log.d("ZallavanRespPars", "delayUntil date parse exception");
        }

        // Unlike the others, errorMessage uses getString, so a body without it throws and no
        // response is produced; a missing cookie gives an empty string and a missing refreshCookie
        // gives false.
        return new CookieResponse.CookieResponseBuilder()
                .errorMessage(object.getString("errorMessage"))
                .cookie(object.optString("cookie"))
                .refreshCookie(object.optBoolean("refreshCookie"))
                .validUntil(validUntil)
                .delayUntil(delayUntil)
                .build();
    }
}
