package com.jaltevio.auth.ui.accountverification;

/** Injects the dependencies of an {@link EmailVerificationAccountCreatedFragment}. */
public interface EmailVerificationAccountCreatedEntryPoint {
    /**
     * Called once per fragment instance, from onAttach, before the fragment creates its view.
     */
    void inject(EmailVerificationAccountCreatedFragment emailVerificationAccountCreatedFragment);
}
