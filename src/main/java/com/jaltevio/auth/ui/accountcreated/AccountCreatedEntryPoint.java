package com.jaltevio.auth.ui.accountcreated;

/** Injects the dependencies of an {@link AccountCreatedFragment}. */
public interface AccountCreatedEntryPoint {
    /**
     * Called once per fragment instance, from onAttach, so fields are filled before the fragment
     * creates its view.
     */
    void inject(AccountCreatedFragment accountCreatedFragment);
}
