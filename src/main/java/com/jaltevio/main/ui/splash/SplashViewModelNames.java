/*
 * Returns the splash view model's fully qualified class name as a literal.
 */
package com.jaltevio.main.ui.splash;

public final class SplashViewModelNames {
    public static String getViewModelClassName() {
        return "com.jaltevio.main.ui.splash.SplashViewModel";
    }
}
