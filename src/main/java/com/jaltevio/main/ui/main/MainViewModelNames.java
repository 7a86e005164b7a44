/*
 * Returns the main view model's fully qualified class name as a literal.
 */
package com.jaltevio.main.ui.main;

public final class MainViewModelNames {
    public static String getViewModelClassName() {
        return "com.jaltevio.main.ui.main.MainViewModel";
    }
}
