/*
 * Whichever component DeveloperOptionsFragmentBase casts must implement this, or the cast throws
 * ClassCastException.
 */
package com.jaltevio.myaccount.ui.devoptions;

/**
 * Injects the dependencies of a {@link DeveloperOptionsFragment}; DeveloperOptionsFragmentBase.inject casts its
 * component to this type.
 */
public interface DeveloperOptionsFragmentInjector {
    void inject(DeveloperOptionsFragment developerOptionsFragment);
}
