/*
 * Static provider for the SharedPreferences that ConsentModule.provideConsentSharedPreferences
 * builds from the given Context, returned through b_2.c.
 */
package app.di5;

import android.content.Context;
import android.content.SharedPreferences;

import sh.b_2;
import sj.a_2;

public final class PreferencesModule implements a_2 {
    public static SharedPreferences providePreferences(Context context) {
        return b_2.c(ConsentModule.INSTANCE.provideConsentSharedPreferences(context));
    }
}
