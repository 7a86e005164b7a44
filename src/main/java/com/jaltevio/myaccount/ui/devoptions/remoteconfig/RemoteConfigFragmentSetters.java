package com.jaltevio.myaccount.ui.devoptions.remoteconfig;

import remote.RemoteConfigRepository;

/**
 * Sets the injected fields of a {@link RemoteConfigFragment}.
 */
public final class RemoteConfigFragmentSetters {
    /**
     * Writes the field directly, so remoteConfigRepository must stay visible within this package.
     */
    public static void injectRemoteConfigRepository(RemoteConfigFragment fragment, RemoteConfigRepository remoteConfigRepository) {
        fragment.remoteConfigRepository = remoteConfigRepository;
    }
}
