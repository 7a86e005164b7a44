package com.jaltevio.main.ui.external;

/**
 * Injects the dependencies of a {@link ExternalLinkActivity}.
 */
public interface ExternalLinkActivityInjector {
    /**
     * Called once per activity from ExternalLinkActivityBase.inject.
     */
    void inject(ExternalLinkActivity externalLinkActivity);
}
