package com.jaltevio.main.ui.main;

/**
 * Injects the dependencies of a {@link MainActivity}.
 */
public interface MainActivityInjector {
    /**
     * Called once per activity from MainActivityBase.inject.
     */
    void inject(MainActivity mainActivity);
}
