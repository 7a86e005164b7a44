package com.jaltevio.myaccount.ui.devoptions.dbhealth;

/**
 * Injects the dependencies of a {@link DbHealthFragment}.
 */
public interface DbHealthFragmentInjector {
    /**
     * Called once per fragment from DbHealthFragmentBase.inject.
     */
    void inject(DbHealthFragment dbHealthFragment);
}
