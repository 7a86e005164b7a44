/*
 * Static provider that asks a ConfigAwareProviderFactory to build a MediaBrowserController from
 * the given config and context, then passes the result through NullChecks.checkNotNull before
 * returning it.
 */
package app.di4;

import android.content.Context;

import app.checks.NullChecks;
import app.content.repository.AppConfig;
import app.mediaplayer.MediaBrowserController;
import app.provider.ClassKeyProvider;

public final class ArgumentProviderFactory implements ClassKeyProvider {
    public static MediaBrowserController provide(ConfigAwareProviderFactory factory, AppConfig config, Context context) {
        return NullChecks.checkNotNull(factory.createAudioHelper(config, context));
    }
}
