package com.jaltevio.myaccount.ui.devoptions;

import link.navigation.AppNavigator;

/**
 * Sets the injected fields of a {@link DeveloperOptionsFragment}.
 */
public final class DeveloperOptionsFragmentSetters {
    /**
     * Writes the field directly, so appNavigator must stay visible within this package.
     */
    public static void injectAppNavigator(DeveloperOptionsFragment fragment, AppNavigator appNavigator) {
        fragment.appNavigator = appNavigator;
    }
}
