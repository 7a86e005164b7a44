package com.jaltevio.auth.ui.accountverification;

/** Injects the dependencies of an {@link EmailVerificationInitialFragment}. */
public interface EmailVerificationInitialEntryPoint {
    /**
     * Called once per fragment instance, from onAttach, before its view exists.
     */
    void inject(EmailVerificationInitialFragment emailVerificationInitialFragment);
}
