package com.jaltevio.auth.ui.accountverification;

/** Injects the dependencies of an {@link EmailVerificationErrorWithTwoButtonsFragment}. */
public interface EmailVerificationErrorWithTwoButtonsEntryPoint {
    /**
     * Called once per fragment instance, from onAttach, before the fragment creates its view.
     */
    void inject(EmailVerificationErrorWithTwoButtonsFragment emailVerificationErrorWithTwoButtonsFragment);
}
