/*
 * Static provider that builds the app Service through ServicesModule.createService from the
 * Context and FlavorConfig, returned through b_2.c.
 */
package app.di5;

import android.content.Context;

import config.teaser.FlavorConfig;
import app.service.Service;
import sh.b_2;
import sj.a_2;

public final class ServiceModule implements a_2 {
    public static Service provideService(Context context, FlavorConfig flavorConfig) {
        return b_2.c(ServicesModule.INSTANCE.createService(context, flavorConfig));
    }
}
