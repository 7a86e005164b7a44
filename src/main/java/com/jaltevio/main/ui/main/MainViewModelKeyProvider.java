package com.jaltevio.main.ui.main;

/**
 * Supplies the view model key of the main view model.
 */
public final class MainViewModelKeyProvider implements sj.a_2
{
    public static String getViewModelKey()
    {
        // The key is derived from the class name, so renaming MainViewModel changes it.
        return sh.b_2.c(MainViewModelNames.getViewModelClassName());
    }
};
