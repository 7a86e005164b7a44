/*
 * Static provider that returns the PlayerErrorFormatter made by
 * PodcastServiceModule.createAudioController for a Context, after passing it through
 * NullChecks.checkNotNull.
 */
package app.di4;

import android.content.Context;

import app.checks.NullChecks;
import app.mediaplayer.PlayerErrorFormatter;
import app.provider.ClassKeyProvider;

public final class StoreProviderFactory implements ClassKeyProvider {
    public static PlayerErrorFormatter provide(Context context) {
        return NullChecks.checkNotNull(PodcastServiceModule.INSTANCE.createAudioController(context));
    }
}
