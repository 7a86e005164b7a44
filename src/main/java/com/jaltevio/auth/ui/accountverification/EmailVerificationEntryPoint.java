package com.jaltevio.auth.ui.accountverification;

/** Injects the dependencies of an {@link EmailVerificationFragment}. */
public interface EmailVerificationEntryPoint {
    /**
     * Implemented for the bottom sheet base, whose subclass is EmailVerificationFragment.
     */
    void inject(EmailVerificationFragment emailVerificationFragment);
}
