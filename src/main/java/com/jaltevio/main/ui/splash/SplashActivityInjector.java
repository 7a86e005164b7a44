package com.jaltevio.main.ui.splash;

/**
 * Injects the dependencies of a {@link SplashActivity}.
 */
public interface SplashActivityInjector {
    /**
     * Called once per activity from SplashActivityBase.inject.
     */
    void inject(SplashActivity splashActivity);
}
