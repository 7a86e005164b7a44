/*
 * Reads and writes a license key in private shared preferences under a fixed file name and key.
 * Reading returns an empty string when nothing is stored, and saving skips null or empty keys, so
 * an empty value is never written.
 */
package player.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LicenseStore {

    public String getLicense(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE);
        // The default of "" means a missing entry reads as empty.
        String key = preferences.getString("jw-license", "");

        if (!TextUtils.isEmpty(key)) {
            return key;
        }

        return "";
    }

    public void saveLicense(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE);
        // apply writes asynchronously, but a later read through the same preferences object
        // already sees the new value.
        preferences.edit().putString("jw-license", key).apply();
    }
}
