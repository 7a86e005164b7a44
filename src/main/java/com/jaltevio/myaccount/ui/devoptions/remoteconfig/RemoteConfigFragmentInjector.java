package com.jaltevio.myaccount.ui.devoptions.remoteconfig;

/**
 * Injects the dependencies of a {@link RemoteConfigFragment}.
 */
public interface RemoteConfigFragmentInjector {
    /**
     * Called once per fragment from RemoteConfigFragmentBase.inject.
     */
    void inject(RemoteConfigFragment remoteConfigFragment);
}
