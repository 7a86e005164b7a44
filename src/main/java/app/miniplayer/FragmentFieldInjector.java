/*
 * Static setters that write each injected dependency straight into a MiniPlayerFragment field;
 * each one assigns its argument to the field named in its body, whatever the parameter is called.
 */
package app.miniplayer;

import app.domain.check.Enabled;

import config.teaser.FlavorConfig;

import podcast.media.ImageUrlProcessor;

public final class FragmentFieldInjector {
    public static void setComponentListener(MiniPlayerFragment instance, FlavorConfig componentListener) {
        instance.flavorConfig = componentListener;
    }

    public static void setSettings(MiniPlayerFragment instance, ImageUrlProcessor settings) {
        instance.imageUrlProcessor = settings;
    }

    public static void setConfig(MiniPlayerFragment instance, Enabled config) {
        instance.networkChecker = config;
    }
}
