package com.jaltevio.auth.ui.accountverification;

/** Injects the dependencies of an {@link EmailVerificationErrorWithSingleButtonFragment}. */
public interface EmailVerificationErrorWithSingleButtonEntryPoint {
    /**
     * Called once per fragment instance, from onAttach, before the fragment creates its view.
     */
    void inject(EmailVerificationErrorWithSingleButtonFragment emailVerificationErrorWithSingleButtonFragment);
}
